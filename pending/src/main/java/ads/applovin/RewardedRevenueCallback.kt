package ads.applovin

import androidx.fragment.app.x_2
import b4.AdRevenue
import analytics.AnalyticsEvents
import y3.RewardedAd2

class RewardedRevenueCallback : x_2<RewardedAd2>() {
    /**
     * Revenue is forwarded unchanged; the ad argument is not used.
     */
    override fun d(ad: RewardedAd2, revenue: AdRevenue) {
        AnalyticsEvents.logAdRevenue(revenue)
    }
}
