// Stands in for Play Core's remote task under the name the service client tasks extend.
package common;

import tasks.TaskCompletion;

public abstract class ProgressListener extends core.BaseTask {
    public ProgressListener(TaskCompletion completion) {
        super(completion);
    }
}
