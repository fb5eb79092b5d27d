package ads.mediation

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * RewardedInterstitialFullScreenCallback - FullScreenContentCallback that clears the ad of a
 * RewardedInterstitialHolder and forwards the events to its callback.
 */
class RewardedInterstitialFullScreenCallback(
    private val holder: RewardedInterstitialHolder
) : FullScreenContentCallback() {

    override fun onAdImpression() {
        // no-op
    }

    override fun onAdClicked() {
        // no-op
    }

    /**
     * The ad is cleared before the callback, so a dismissed ad is never reused.
     */
    override fun onAdDismissedFullScreenContent() {
        holder.rewardedAd = null
        holder.callback?.g(holder)
    }

    /**
     * Same order on failure; the error message is passed on to j.
     */
    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        holder.rewardedAd = null
        holder.callback?.j(holder, error.message)
    }

    /**
     * The ad stays set here; only dismissal or show failure clear it.
     */
    override fun onAdShowedFullScreenContent() {
        holder.callback?.p(holder)
    }
}
