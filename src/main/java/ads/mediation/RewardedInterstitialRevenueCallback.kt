package ads.mediation

import ads.AdFormat
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

/** Reports a paid rewarded interstitial impression under [placement] to the holder's revenue listener. */
class RewardedInterstitialRevenueCallback(
    private val holder: RewardedInterstitialHolder,
    private val placement: String,
) : OnPaidEventListener {
    override fun onPaidEvent(adValue: AdValue) {
        holder.host?.d(holder, createRevenue(AdFormat.REWARDED_INTERS, placement, adValue, holder.rewardedAd?.responseInfo))
    }
}
