/*
 * Runs one of five deferred actions picked by type when run() is called, casting the untyped
 * target and arg to the classes that branch expects. A caller must pair each type with matching
 * objects, or run() throws ClassCastException. Type 0 forwards table names to every observer of a
 * client's invalidation tracker except RemoteObserver entries. Type 1 loads an ad for an activity,
 * and types 2 and 4 hand arg to helpers on target. Type 3 reports decoder counters to a listener,
 * and any type outside 0 to 3 takes the last branch.
 */
package app.tasks

import android.app.Activity
import android.net.Uri
import ads.applovin.MaxMediation
import com.applovin.exoplayer2.l.w_2
import decoder.DecoderCounters

class ActionRunnable(val target: Any, val type: Int, val arg: Any) :
    Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val client = target as MultiInstanceInvalidationClient
                val tables = arg as Array<String>
                val tracker = client.invalidationTracker
                // copyOf gives the observers a new array, so later writes to the array passed as
                // arg do not change what they receive.
                val tableNames = tables.copyOf()
                // The loop holds the observer map's monitor, so it cannot interleave with other
                // code that synchronizes on the same map.
                synchronized(tracker.observerMap) {
                    for ((observer, wrapper) in tracker.observerMap) {
                        // Skip the client's own observer
                        if (observer !is MultiInstanceInvalidationClient.RemoteObserver) {
                            wrapper.notifyByTableNames(tableNames)
                        }
                    }
                }
            }

            1 -> {
                val adMediation = target as MaxMediation
                adMediation.loadAd(arg as Activity)
            }

            2 -> {
                w_2.a(target as w_2, arg as w_2.b_2)
            }

            3 -> {
                finishSession()
            }

            else -> {
                // Every type other than 0 to 3 lands here, so both casts must succeed for such a
                // type.
                val playlistBundle = target as com.google.android.exoplayer2.source.hls.playlist.a_2.b_2
                val fallbackUri = arg as Uri
                playlistBundle.k = false
                playlistBundle.b(fallbackUri)
            }
        }
    }

    private fun finishSession() {
        val eventDispatcher = target as com.google.android.exoplayer2.audio.a_2.a_3
        val counters = arg as DecoderCounters
        // Acquires the counters' lock once so earlier updates are visible
        synchronized(counters) {}
        val listener = eventDispatcher.b
        listener.h(counters)
    }
}
