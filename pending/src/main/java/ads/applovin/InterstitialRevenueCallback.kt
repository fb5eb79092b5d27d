package ads.applovin

import androidx.fragment.app.x_2
import b4.AdRevenue
import analytics.AnalyticsEvents
import y3.InterstitialAd2

class InterstitialRevenueCallback : x_2<InterstitialAd2>() {
    /**
     * Revenue is forwarded unchanged; the ad argument is not used.
     */
    override fun d(ad: InterstitialAd2, revenue: AdRevenue) {
        AnalyticsEvents.logAdRevenue(revenue)
    }
}
