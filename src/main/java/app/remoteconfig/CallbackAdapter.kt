/*
 * Announces true to the shared reader's listeners whenever an activation task completes, whatever
 * its outcome, and as a continuation ignores its input and returns an already finished task.
 */
package app.remoteconfig


import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import configcache.ConfigValues



class CallbackAdapter : OnCompleteListener<Boolean>,
    SuccessContinuation<ConfigValues, Void> {

    override fun then(container: ConfigValues?): Task<Void> {
        return Tasks.forResult(null)
    }

    override fun onComplete(task: Task<Boolean>) {
        RemoteConfigReader.instance.notifyListeners(true)
    }
}
