package ads.mediation

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/** Forwards a rewarded ad's show events to its holder's listener; a closed ad is dropped. */
class RewardedVideoFullScreenCallback(private val holder: RewardedAdHolder) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        holder.ad = null
        holder.listener?.g(holder)
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        holder.ad = null
        holder.listener?.j(holder, error.message)
    }

    override fun onAdShowedFullScreenContent() {
        holder.listener?.p(holder)
    }
}
