package mediation

import android.content.Context
import best.getitdone.ads.AdsManager

/** Loads a placement's native ad again once the ad manager may have finished initializing. */
class ShowAdRetryTask(
    private val context: Context,
    private val ad: Any?,
    private val placement: String,
) : Runnable {
    override fun run() {
        AdsManager.showAd(context, ad, placement)
    }
}
