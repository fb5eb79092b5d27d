// Stands in for Play Core's remote task: runs execute() and fails its completion on an exception.
package core;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class BaseTask implements Runnable {
    public final TaskCompletionSource completion;

    public BaseTask(TaskCompletionSource completion) {
        this.completion = completion;
    }

    public abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            if (completion != null) {
                completion.trySetException(e);
            }
        }
    }
}
