/*
 * Handles the close and failure events of a rewarded ad. Both clear the manager's rewarded ad and
 * start loading a new one for the activity.
 */
package ads.mediation

import ads.RewardedAdBase
import ads.state.RewardState
import app.logging.AppLogger
import best.getitdone.ads.impl.admob.AdmobManager
import com.video.downloader.activity.MainActivity

class RewardedCloseListener(
    private val ctx: RewardState,
    private val onDismissed: (() -> Unit)?,
    private val manager: AdmobManager,
    private val activity: MainActivity,
) :
    androidx.compose.ui.platform.f0_2() {
    override fun g(t: Any) {
        val ad = t as RewardedAdBase

        // onDismissed runs only when the RewardState was marked rewarded; anything it throws is
        // logged, so the reload below still happens.
        try {
            if (ctx.rewarded) {
                onDismissed?.invoke()
            }
        } catch (th: Throwable) {
            AppLogger.debug("AdmobMediation close rw err ${th.message}")
        }
        manager.rewarded = null
        manager.loadRewarded(activity)
    }

    override fun j(t: Any, msg: String) {
        val ad = t as RewardedAdBase
        manager.rewarded = null
        manager.loadRewarded(activity)
    }
}
