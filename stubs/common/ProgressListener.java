// Stands in for Play Core's remote task under the name the service client tasks extend.
package common;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class ProgressListener extends core.BaseTask {
    public ProgressListener(TaskCompletionSource completion) {
        super(completion);
    }
}
