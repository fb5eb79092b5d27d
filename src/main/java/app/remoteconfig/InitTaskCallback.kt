/*
 * Completes the caller's pending task once activation finishes: listeners hear true first, then
 * the completion source gets the success flag of the earlier fetch task.
 */
package app.remoteconfig

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class InitTaskCallback(
    @JvmField val completionSource: Any?, @JvmField val fetchTask: Any?
) : OnCompleteListener<Boolean> {

    override fun onComplete(task: Task<Boolean>) {
        @Suppress("UNCHECKED_CAST")
        val ts = completionSource as TaskCompletionSource<Boolean>
        val initTask = fetchTask as Task<*>
        RemoteConfigReader.instance.notifyListeners(true)
        // trySetResult leaves an already completed source unchanged instead of throwing.
        ts.trySetResult(initTask.isSuccessful)
    }
}
