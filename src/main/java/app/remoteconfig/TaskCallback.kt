/*
 * After a fetch finishes, activates the fetched config only on success, with CallbackAdapter
 * telling listeners once activation completes; a failed fetch does nothing.
 */
package app.remoteconfig

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import configclient.RemoteConfig




class TaskCallback(@JvmField val remoteConfig: Any?, @JvmField val tag: Int) :
    OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        val remoteConfig = remoteConfig as RemoteConfig
        if (task.isSuccessful) {
            remoteConfig.activate().addOnCompleteListener(CallbackAdapter())
        }
    }
}
