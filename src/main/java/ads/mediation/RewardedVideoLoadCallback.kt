/*
 * Moves an AdMob rewarded load result into a RewardedAdHolder's flags and ad slot, then tells its
 * load listener.
 */
package ads.mediation

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/** Stores the loaded rewarded ad in its holder and tells the holder's load listener. */
class RewardedVideoLoadCallback(private val holder: RewardedAdHolder) : RewardedAdLoadCallback() {
    /**
     * Clearing isLoading lets the next load start, and the holder is fully updated before the
     * listener runs.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        holder.isLoaded.set(false)
        holder.isLoading.set(false)
        holder.ad = null
        holder.loadListener?.onLoadFailed(error.message)
    }

    /**
     * The ad is stored and isLoaded set first, so onLoaded can show it at once.
     */
    override fun onAdLoaded(ad: RewardedAd) {
        holder.isLoaded.set(true)
        holder.isLoading.set(false)
        holder.ad = ad
        holder.loadListener?.onLoaded(holder)
    }
}
