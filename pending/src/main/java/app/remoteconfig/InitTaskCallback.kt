package app.remoteconfig

import com.applovin.exoplayer2.l.p_2
import com.applovin.exoplayer2.m.o_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class InitTaskCallback(
    @JvmField val instanceId: Any?, @JvmField val task: Any?
) : OnCompleteListener<Boolean>, p_2.a_2<Any?> {

    override fun invoke(p1: Any?) {
        com.applovin.exoplayer2.a.a_2.v(
            instanceId as com.applovin.exoplayer2.a.b_2.a_2,
            task as o_2,
            p1 as com.applovin.exoplayer2.a.b_2
        )
    }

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
