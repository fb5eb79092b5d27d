/*
 * Runs one of five deferred service steps chosen by type. Type 1 hands a dispatcher to a static
 * helper, and type 2 initializes ad mediation. Type 3 refreshes a background task without forcing
 * it. Any type above 3 logs that an intent took too long and then completes the waiting task with
 * null.
 */
package app.tasks

import android.util.Log
import ads.applovin.MaxMediation
import androidx.work.impl.background.systemalarm.c_2
import background.BackgroundTask
import com.google.firebase.messaging.n0_2

class ServiceRunnable(val target: Any, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val database = target as QueryInterceptorDatabase
                // No query callback is available to report to
                throw NullPointerException()
            }
            1 -> {
                val dispatcher = target as c_2
                c_2.b(dispatcher)
            }

            2 -> {
                val adMediation = target as MaxMediation
                // Initialization stops early when mediation is disabled or no activity is current,
                // and the application context is taken from that activity.
                if (adMediation.disabled.get()) return
                val activity = adMediation.mCurrentActivity ?: return
                val context = activity.getApplicationContext()
                adMediation.initialize(context)
            }

            3 -> {
                val backgroundTask = target as BackgroundTask
                backgroundTask.refresh(false)
            }

            else -> {
                val task = target as n0_2.a_2
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " +
                            task.a.action +
                            " App may get closed.")
                // The warning is logged first. Then completing with null lets whatever waits on
                // the task go on after the time limit.
                task.b.trySetResult(null)
            }
        }
    }
}
