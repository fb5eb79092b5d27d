package mediation

import android.content.Context
import android.view.ViewGroup
import best.getitdone.ads.AdsManager

/** Shows the banner again once the ad manager may have finished initializing. */
class BannerRetryTask(
    private val context: Context,
    private val kind: Int,
    private val group: ViewGroup?,
) : Runnable {
    override fun run() {
        AdsManager.showBanner(context, group)
    }
}
