package app.remoteconfig

import com.applovin.exoplayer2.l.p_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

import configclient.RemoteConfig

import events.PlayerEventListener

import listeners.ListenerSet

import logging.LogEventDropped

import synchronization.SynchronizationGuard

import upload.Uploader

class RemoteConfigInitCallback(
    @JvmField val instance: Any?,
    @JvmField val tag: Int,
    @JvmField val instanceId: Any?
) : OnCompleteListener<Void>, p_2.a_2<Any?>, SynchronizationGuard.CriticalSection<Any?>,
    ListenerSet.Event<Any?> {

    /**
     * instance holds the RemoteConfig, and instanceId holds the completion source for the caller.
     */
    override fun onComplete(task: Task<Void>) {
        val remoteConfig = instance as RemoteConfig
        @Suppress("UNCHECKED_CAST")
        val ts = instanceId as TaskCompletionSource<Boolean>
        if (task.isSuccessful) {
            // On success, completing the source is left to InitTaskCallback after activation.
            remoteConfig.activate().addOnCompleteListener(InitTaskCallback(instanceId, task))
        } else {
            RemoteConfigReader.instance.notifyListeners(false)
            // trySetResult tolerates a source that is already complete. Here it always receives
            // false.
            ts.trySetResult(task.isSuccessful)
        }
    }

    override fun invoke(p1: Any?) {
        when (tag) {
            1 -> com.applovin.exoplayer2.a.a_2.T(
                instance as com.applovin.exoplayer2.a.b_2.a_2,
                instanceId as Exception,
                p1 as com.applovin.exoplayer2.a.b_2
            )
            else -> (p1 as PlayerEventListener).onRenderedFirstFrame()
        }
    }

    override fun reportErrors(): Any? {
        val uploader = instance as Uploader
        @Suppress("UNCHECKED_CAST")
        val droppedCounts = instanceId as Map<String, Int>
        // Each map entry is recorded as that many events dropped for an invalid payload, under the
        // entry's key.
        for (entry in droppedCounts.entries) {
            val count = entry.value.toLong()
            val reason = LogEventDropped.Reason.INVALID_PAYLOD
            val key = entry.key
            uploader.eventStore.recordLogEventDropped(count, reason, key)
        }

        return null
    }
}
