package mediation

import best.getitdone.ads.AdsManager

/**
 * Runs after the main activity returns to the front (not from one of its own screens) and shows
 * the app open ad when the config allows it: from the diff_app_enter-th entry on, diff_show_time
 * after the last app open ad and interval_show_with_interstitial after the last interstitial.
 * Without a ready ad it loads one for the next entry.
 */
class ResumeAdTask : Runnable {
    override fun run() {
        val adsManager = AdsManager
        if (adsManager.adsDisabled.get() || adsManager.mainActivityPaused.get()) return
        if (adsManager.skipNextAppOpenAd.getAndSet(false)) return
        val manager = adsManager.manager
        val activity = manager.currentActivity ?: return
        if (!manager.isAppOpenReady()) {
            manager.loadAppOpen(activity.applicationContext)
            return
        }
        val now = System.currentTimeMillis()
        val enoughEntries = adsManager.appEnterCount >= manager.getDiffAppEnter()
        val afterAppOpen = now - adsManager.lastAppOpenTime >= manager.getDiffShowTime()
        val afterInterstitial =
            now - adsManager.lastInterstitialShowTime >= manager.getInterstitialShowIntervalWithInterstitial()
        if (enoughEntries && afterAppOpen && afterInterstitial) {
            manager.showAppOpen(activity, {
                adsManager.lastAppOpenTime = System.currentTimeMillis()
                adsManager.lastAdTime = adsManager.lastAppOpenTime
            }, null)
        }
    }
}
