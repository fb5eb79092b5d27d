/*
 * Reacts to lifecycle callbacks for one placement. The g and j overrides clear the manager's
 * interstitial and call onInterstitialHidden before the caller's dismiss or failure hook. The p
 * override also clears the interstitial, then logs show_interstitial with the placement through
 * two logging calls.
 */
package ads.applovin

import android.app.Activity
import androidx.compose.ui.platform.f0_2
import app.attribution.AppsFlyerWrapper
import app.logging.GetItDoneLogger
import util.BundleUtils

class InterstitialAdListener(
    private val manager: MaxMediation,
    private val placement: String,
    private val activity: Activity,
    private val onDismiss: (() -> Unit)?,
    private val onFailed: (() -> Unit)?
) : f0_2() {
    override fun g(ad: Any) {
        GetItDoneLogger.LogFacade.debug("MaxInterstitialAd dismissed")
        manager.interstitialAd = null
        manager.onInterstitialHidden(activity)
        onDismiss?.invoke()
    }

    override fun j(ad: Any, error: String) {
        manager.interstitialAd = null
        manager.onInterstitialHidden(activity)
        onFailed?.invoke()
    }

    override fun p(ad: Any) {
        GetItDoneLogger.LogFacade.debug("MaxInterstitialAd showed")
        manager.interstitialAd = null
        val params = hashMapOf("placement" to placement)
        val bundle = BundleUtils.toBundle(params)
        // Any throwable from the first logging call is swallowed, so the AppsFlyer event below
        // still fires.
        try {
            oc.a_2.a().a.c(null, "show_interstitial", bundle, false)
        } catch (e: Throwable) {
        }
        AppsFlyerWrapper.logEvent2("show_interstitial", params)
    }
}
