package mediation

import android.app.Activity
import best.getitdone.ads.AdsManager

/** Shows the rewarded ad again once the ad manager may have finished initializing. */
class RewardedRetryTask(
    private val activity: Activity,
    private val kind: Int,
) : Runnable {
    override fun run() {
        AdsManager.showRewarded(activity)
    }
}
