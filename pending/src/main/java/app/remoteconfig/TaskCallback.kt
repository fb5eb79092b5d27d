package app.remoteconfig

import com.applovin.exoplayer2.l.p_2
import com.google.android.exoplayer2.j_2
import com.google.android.exoplayer2.v
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import configclient.RemoteConfig

import events.PlayerEventListener

import listeners.ListenerSet

import playback.PlaybackInfo

class TaskCallback(@JvmField val instanceId: Any?, @JvmField val tag: Int) :
    OnCompleteListener<Void>, p_2.a_2<Any?>, ListenerSet.Event<Any?> {
    override fun invoke(p1: Any?) {
        // The tag picks the action. Tags other than 1 to 3 treat p1 as a PlayerEventListener.
        when (tag) {
            1 -> com.applovin.exoplayer2.a.a_2.q(
                instanceId as com.applovin.exoplayer2.a.b_2.a_2,
                p1 as com.applovin.exoplayer2.a.b_2
            )
            2 -> {
                val info = instanceId as PlaybackInfo
                val listener = p1 as v.c_2
                j_2.n0
                listener.L(info.playbackParameters)
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val list = instanceId as List<Nothing>
                (p1 as v.c_2).r(list)
            }
            else -> (p1 as PlayerEventListener).onSeekProcessed()
        }
    }

    override fun onComplete(task: Task<Void>) {
        val remoteConfig = instanceId as RemoteConfig
        // Only a successful fetch is activated. On failure nothing happens, and listeners are not
        // notified.
        if (task.isSuccessful) {
            // CallbackAdapter notifies listeners with true once activation completes, whatever its
            // outcome.
            remoteConfig.activate().addOnCompleteListener(CallbackAdapter())
        }
    }
}
