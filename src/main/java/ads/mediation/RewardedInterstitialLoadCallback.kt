/*
 * Records the result of a rewarded interstitial load on the holder. In both outcomes the loading
 * flag is cleared, and loaded and rewardedAd are set to match the result.
 */
package ads.mediation

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

/**
 * RewardedInterstitialLoadCallback - RewardedInterstitialAdLoadCallback that updates a RewardedInterstitialHolder
 * and forwards the result to its load listener.
 */
class RewardedInterstitialLoadCallback(
    private val holder: RewardedInterstitialHolder
) : RewardedInterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        holder.loaded.set(false)
        holder.loading.set(false)

        holder.rewardedAd = null

        holder.loadListener?.onLoadFailed(error.message)
    }

    override fun onAdLoaded(ad: RewardedInterstitialAd) {
        holder.loaded.set(true)
        holder.loading.set(false)

        holder.rewardedAd = ad

        // The listener is called only after the flags and the ad are set, so it sees the holder
        // already updated.
        holder.loadListener?.onLoaded(holder)
    }
}
