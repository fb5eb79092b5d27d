package app.remoteconfig

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class InitTaskCallback(
    @JvmField val instanceId: Any?, @JvmField val task: Any?
) : OnCompleteListener<Boolean> {

    /**
     * Listeners are told true even if activation failed.
     */
    override fun onComplete(task: Task<Boolean>) {
        @Suppress("UNCHECKED_CAST")
        val ts = instanceId as TaskCompletionSource<Boolean>
        val initTask = this.task as Task<*>
        RemoteConfigReader.instance.notifyListeners(true)
        // The caller gets the success of the earlier fetch task, not of activation.
        ts.trySetResult(initTask.isSuccessful)
    }
}
