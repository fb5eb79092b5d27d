/*
 * Sends every AdRevenue given to the d override to AnalyticsEvents.logAdRevenue, ignoring the ad
 * argument.
 */
package ads.applovin

import androidx.fragment.app.x_2
import ads.AdRevenue
import analytics.AnalyticsEvents

class InterstitialRevenueCallback : x_2() {
    override fun d(ad: Any, revenue: AdRevenue) {
        AnalyticsEvents.logAdRevenue(revenue)
    }
}
