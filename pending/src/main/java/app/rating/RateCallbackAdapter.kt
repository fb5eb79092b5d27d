package app.rating

import android.util.Log
import com.google.android.exoplayer2.q_2
import com.google.android.exoplayer2.v
import components.DownloadListFragment
import components.InstanceFactory
import crashnative.NativeComponent
import crashnative.NativeComponentHolder
import deferred.DeferredValue
import deferred.ValueProvider
import listeners.ListenerGroup
import app.logging.GetItDoneLogger
import review.ReviewInfo
import tasks.PlayTask

/**
 * One adapter serves three callbacks. Each one casts target to the type it expects, so a target of
 * the wrong type throws ClassCastException.
 */
class RateCallbackAdapter(val target: Any):  ListenerGroup.Event ,DeferredValue.Callback ,InstanceFactory {

    /**
     * reviewInfo changes only when the task completed successfully. Any exception leaves the
     * previous value in place.
     */
    fun onComplete(task: PlayTask<*>) {
        val state = target as RateRequestState

        try {
            val complete = synchronized(task.lock) { task.complete }
            GetItDoneLogger.info("requestReviewFlow " + complete + " , " + task.isSuccessful())
            if (task.isComplete() && task.isSuccessful()) {
                state.reviewInfo = task.getResult() as ReviewInfo?
            }
        } catch (e: Throwable) {

        }
    }

    override fun getResult(fragment: DownloadListFragment): Any {
        return target
    }

    override fun onAnalyticsConnected(provider: ValueProvider) {
      target as NativeComponentHolder

      // Level 3 is Log.DEBUG.
      if (Log.isLoggable("FirebaseCrashlytics", 3)) {
         Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
      }
      target.component.set(provider.get() as NativeComponent?)

   }


    override fun invoke(object1: Any) {
         val value = target as q_2
         val listener = object1 as v.c_2
         listener.R(value)
    }


}
