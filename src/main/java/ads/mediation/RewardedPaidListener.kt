package ads.mediation

import ads.AdFormat
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

/** Reports a paid rewarded impression under [placement] to the holder's revenue listener. */
class RewardedPaidListener(
    private val holder: RewardedAdHolder,
    private val placement: String,
) : OnPaidEventListener {
    override fun onPaidEvent(adValue: AdValue) {
        holder.revenueListener?.d(holder, createRevenue(AdFormat.REWARDED_VIDEO, placement, adValue, holder.ad?.responseInfo))
    }
}
