package ads.mediation

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

/** Passes the earned reward of a rewarded ad to its holder's reward listener. */
class RewardedCallbackHolder(private val holder: RewardedAdHolder) : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        holder.limitListener?.onRewarded(holder)
    }
}
