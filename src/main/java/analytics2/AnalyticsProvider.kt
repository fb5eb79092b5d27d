package analytics2

import com.google.firebase.analytics.FirebaseAnalytics

/** The name some callers use for [getAnalytics]. */
object AnalyticsProvider {
    @JvmStatic
    fun getInstance(): FirebaseAnalytics = getAnalytics()
}
