package ads.mediation

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

/** Passes the earned reward of a rewarded interstitial to its holder's reward listener. */
class RewardedInterstitialCallbackHolder(private val holder: RewardedInterstitialHolder) : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        holder.adCallback?.onRewarded(holder)
    }
}
