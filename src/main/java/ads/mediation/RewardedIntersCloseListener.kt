/*
 * Handles the close and failure events of a rewarded interstitial ad. Each clears the manager's
 * rewardedInterstitial and starts a new load for the activity; only the close path may run the
 * dismiss callback.
 */
package ads.mediation

import ads.RewardedAdBase
import ads.state.RewardState
import app.logging.AppLogger
import best.getitdone.ads.impl.admob.AdmobManager
import com.video.downloader.activity.MainActivity

class RewardedIntersCloseListener(
    private val ctx: RewardState,
    private val onDismissed: (() -> Unit)?,
    private val manager: AdmobManager,
    private val activity: MainActivity,
) :
    androidx.compose.ui.platform.f0_2() {
    override fun g(t: Any) {
        val ad = t as RewardedAdBase
        // The callback runs only if the RewardState is marked rewarded, and a throw from it is
        // logged instead of skipping the reload.
        try {
            if (ctx.rewarded) {
                onDismissed?.invoke()
            }
        }catch (th:Throwable){
            AppLogger.debug("AdmobMediation RewardedIntersAd close rw inters err ${th.message}")
        }

        manager.rewardedInterstitial = null
        manager.loadRewardedInterstitial(activity)
    }

    override fun j(t: Any, msg: String) {
        val ad = t as RewardedAdBase
        manager.rewardedInterstitial = null
        manager.loadRewardedInterstitial(activity)
    }
}
