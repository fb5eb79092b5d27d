package tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Play Core's task completion source under the name the asset pack code uses, over the served gms one. */
public class TaskCompletion<T> extends TaskCompletionSource<T> {
}
