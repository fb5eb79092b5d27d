/*
 * Runnable whose run picks a branch by type, and every branch ends by throwing.
 */
package tasks

import android.util.Log
import androidx.fragment.app.strictmode.Violation
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import app.tasks.QueryInterceptor

class DispatchTask(
    message: String?,
    val type: Int,
    val listener: Any?
) : Runnable {
    /**
     * Each branch casts message to the type it expects, and a mismatch throws ClassCastException.
     */
    val message: Any? = message

    override fun run() {
        when (type) {
            0 -> {
                val tag = message as String?
                val listener = listener as Violation
                // Type 0 takes message as a possibly null tag and listener as a Violation, which
                // is logged and then rethrown on the thread running this task.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $tag", listener)
                throw listener
            }

            1 -> {
                val interceptor = listener as QueryInterceptor
                val query = message as String
                emptyList<Any>()
                throw NullPointerException()
            }
            else -> {
                message as AdsMediaSource.a_2
                AdsMediaSource.m
                throw NullPointerException()
            }
        }
    }
}
