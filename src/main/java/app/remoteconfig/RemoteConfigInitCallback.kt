/*
 * Handles the end of a fetch that a caller waits on: a successful fetch goes on to activation,
 * finished by InitTaskCallback, while a failed one tells listeners false and completes the
 * caller's task with false.
 */
package app.remoteconfig

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

import configclient.RemoteConfig






class RemoteConfigInitCallback(
    @JvmField val remoteConfig: Any?,
    @JvmField val tag: Int,
    @JvmField val completionSource: Any?
) : OnCompleteListener<Void> {

    /**
     * remoteConfig holds the RemoteConfig, and completionSource holds the completion source for the caller.
     */
    override fun onComplete(task: Task<Void>) {
        // Both fields are cast here, so a value of the wrong type throws ClassCastException inside
        // the callback.
        val remoteConfig = remoteConfig as RemoteConfig
        @Suppress("UNCHECKED_CAST")
        val ts = completionSource as TaskCompletionSource<Boolean>
        if (task.isSuccessful) {
            remoteConfig.activate().addOnCompleteListener(InitTaskCallback(completionSource, task))
        } else {
            RemoteConfigReader.instance.notifyListeners(false)
            ts.trySetResult(task.isSuccessful)
        }
    }
}
