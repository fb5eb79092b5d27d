package ads.mediation

import ads.InterstitialAdBase
import ads.AdRevenue
import analytics.AnalyticsEvents
import app.logging.AppLogger

/**
 * Logs each paid interstitial event as ad revenue; t must be an InterstitialAdBase.
 */
class InterstitialRevenueListener : androidx.fragment.app.x_2() {
    override fun d(t: Any, value: AdRevenue) {
        val ad = t as InterstitialAdBase
        AppLogger.debug("AdmobMediation interstitial onPaidEventListener ${value.adFormat} , ${value.currency} , ${value.revenue}")
        AnalyticsEvents.logAdRevenue(value)
    }
}
