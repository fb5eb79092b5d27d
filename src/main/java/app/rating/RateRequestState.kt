/*
 * Holds the prompt thresholds and the Play review objects for one rating request. Construction
 * enables the PlayCoreDialogWrapperActivity component and builds a ReviewManager from the
 * application context. Any throwable there is swallowed and leaves reviewManager null. reviewInfo
 * starts null and is filled later by RateCallbackAdapter.
 */
package app.rating

import android.content.ComponentName
import android.content.Context
import playcore.ComponentEnabler
import review.ManagerFactory
import review.ReviewInfo
import review.ReviewManager

class RateRequestState(context: Context, minKeyConfigs: Map<String, Number>) {
    val minDaysBetween: Long
    val minOpenCount: Int
    val conditions: Map<String, Number>

    var reviewManager: ReviewManager? = null
    var reviewInfo: ReviewInfo? = null

    init {
        // Both thresholds are fixed at 2 whatever the map holds. The map is only kept as
        // conditions.
        minOpenCount = 2
        minDaysBetween = 2L
        conditions = minKeyConfigs

        try {
            // Enable the Play Core dialog wrapper activity
            ComponentEnabler.enableComponent(
                context.packageManager,
                ComponentName(
                    context.packageName,
                    "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"
                ),
                1
            )
            val app = context.applicationContext
            var appContext = app ?: context
            reviewManager = ReviewManager(ManagerFactory(appContext))
        } catch (e: Throwable) {

        }

    }
}
