package ads.mediation

import ads.RewardedAdBase
import ads.AdRevenue
import analytics.AnalyticsEvents
import app.logging.AppLogger

/**
 * Logs each paid rewarded event as ad revenue; t must be a RewardedAdBase.
 */
class RewardedRevenueListener : androidx.fragment.app.x_2() {
    override fun d(t: Any, value: AdRevenue) {
        val ad = t as RewardedAdBase
        AppLogger.debug("AdmobMediation RewardedAd onPaidEventListener ${value.adNetwork} , ${value.revenue} , ${value.currency}, ${value.adUnitPath} , ${value.adSourceId}")
        AnalyticsEvents.logAdRevenue(value)
    }
}
