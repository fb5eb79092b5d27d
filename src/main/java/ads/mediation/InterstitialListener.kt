/*
 * Reacts to three events of an interstitial ad for one placement, and each one clears the
 * manager's interstitial. g and j also start loading a new interstitial on the given activity,
 * then run the optional dismiss or failure callback. p only clears the ad and reports a
 * show_interstitial event, with the placement, to analytics and to the AppsFlyer wrapper.
 */
package ads.mediation

import ads.InterstitialAdBase
import analytics2.getAnalytics
import android.app.Activity
import app.attribution.AppsFlyerWrapper
import app.logging.AppLogger
import best.getitdone.ads.impl.admob.AdmobManager
import util.BundleUtils
import java.util.HashMap

class InterstitialListener(
    private val manager: AdmobManager,
    private val activity: Activity,
    private val onFailed: (() -> Unit)?,
    private val onDismissed: (() -> Unit)?,
    private val placement: String,
) : androidx.compose.ui.platform.f0_2() {
    override fun g(t: Any) {
        val ad = t as InterstitialAdBase
        AppLogger.debug("AdmobMediation interstitial dismissed")
        manager.interstitial = null
        manager.loadInterstitial(activity)
        onDismissed?.invoke()
    }

    override fun j(t: Any, msg: String) {
        val ad = t as InterstitialAdBase
        manager.interstitial = null
        manager.loadInterstitial(activity)
        onFailed?.invoke()
    }

    override fun p(t: Any) {
        val ad = t as InterstitialAdBase
        AppLogger.debug("AdmobMediation interstitial showed")
        manager.interstitial = null

        val params: MutableMap<String, String> = HashMap()
        params["placement"] = placement
        val event = "show_interstitial"
        val bundle = BundleUtils.toBundle(params)
        // An exception from the analytics client is swallowed so that the AppsFlyer event below is
        // still logged.
        try {
            getAnalytics().client.c(
                null,
                event,
                bundle,
                false
            )
        } catch (e: Throwable) {
            // analytics failures are ignored
        }

        AppsFlyerWrapper.logEvent2(event, params)

    }
}
