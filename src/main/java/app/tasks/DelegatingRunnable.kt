/*
 * Performs one of four deferred actions chosen by type, casting target and arg to what that branch
 * needs. Type 1 ties a dependent future to a foreground worker's state. Type 2 loads a rewarded ad
 * for the given activity. Any type above 2 passes the video decoder counters to the dispatcher's
 * listener through onVideoDisabled.
 */
package app.tasks

import android.app.Activity
import best.getitdone.ads.impl.admob.AdmobManager
import decoder.DecoderCounters
import futures.AbstractFuture
import futures.SettableFuture
import video.VideoRendererEventListener
import workutils.WorkForegroundRunnable

class DelegatingRunnable(val target: Any, val type: Int, val arg: Any) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val database = target as QueryInterceptorDatabase
                val sql = arg as String
                // No query callback is available to report to
                throw NullPointerException()
            }
            1 -> {
                val foregroundRunnable = target as WorkForegroundRunnable
                val future = arg as SettableFuture<Any?>
                // A cancelled worker future cancels the dependent future with interruption and
                // never asks for foreground info. Otherwise the dependent future takes whatever
                // result the worker's foregroundInfoAsync future later produces.
                if (foregroundRunnable.future.value is AbstractFuture.Cancellation) {
                    future.cancel(true)
                } else {
                    future.setFuture(foregroundRunnable.worker.foregroundInfoAsync)
                }
            }

            2 -> {
                val admobManager = target as AdmobManager
                admobManager.loadRewarded(arg as Activity)
            }
            else -> {
                // Every type above 2 comes here, so target must be an EventDispatcher and arg a
                // DecoderCounters.
                val eventDispatcher = target as VideoRendererEventListener.EventDispatcher
                val counters = arg as DecoderCounters
                // Acquires the counters' lock once so earlier updates are visible
                synchronized(counters) {}
                val listener = eventDispatcher.listener
                listener.onVideoDisabled(counters)
            }
        }
    }
}
