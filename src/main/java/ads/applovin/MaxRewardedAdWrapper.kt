/*
 * Relays MaxRewardedAd callbacks to four separately set listeners for load, show, revenue and
 * reward events. Besides the load flags it keeps rewardedAd, which a successful load fills and a
 * failed load clears.
 */
package ads.applovin

import ads.RewardListener
import ads.RewardedAdBase
import ads.RewardedLoadListener
import androidx.compose.ui.platform.f0_2
import androidx.fragment.app.x_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import java.util.concurrent.atomic.AtomicBoolean

class MaxRewardedAdWrapper(adUnitId: String) : RewardedAdBase(adUnitId), MaxRewardedAdListener, MaxAdRevenueListener {

    /**
     * Null until a load succeeds with a MaxRewardedAd, and reset to null on any load failure.
     */
    var rewardedAd: MaxRewardedAd? = null
    var loadListener: RewardedLoadListener? = null
    var showListener: f0_2? = null
    var revenueListener: x_2? = null
    var rewardListener: RewardListener? = null
    val isLoading = AtomicBoolean(false)
    val isLoaded = AtomicBoolean(false)
    var placement: String = "default"

    override fun onAdDisplayed(ad: MaxAd) {
        showListener?.p(this)
    }

    override fun onAdHidden(ad: MaxAd) {
        showListener?.g(this)
    }

    override fun onAdClicked(ad: MaxAd) {

    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError?) {
        isLoaded.set(false)
        isLoading.set(false)
        rewardedAd = null
        // A null error is passed on as an empty message.
        loadListener?.onAdLoadFailed(error?.message ?: "")
    }

    override fun onAdLoaded(ad: MaxAd) {
        isLoaded.set(true)
        isLoading.set(false)
        // Stored only when the loaded MaxAd is itself a MaxRewardedAd; otherwise isLoaded is still
        // true and rewardedAd keeps its earlier value, which may be null.
        if (ad is MaxRewardedAd) {
            rewardedAd = ad
        }
        loadListener?.onAdLoaded(this)
    }


    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError?) {
        showListener?.j(this, error?.message ?: "")
    }

    override fun onAdRevenuePaid(ad: MaxAd?) {

        if (ad != null) {
            // Revenue goes out only while revenueListener is set.
            revenueListener?.let {
                val placement = placement
                val revenue = ad.revenue
                val revenuePrecision = ad.revenuePrecision
                val networkName = ad.networkName

                val reportAdRevenue = AdRevenueReporter.reportAdRevenue(ad, placement, revenue, revenuePrecision, networkName)
                it.d(this, reportAdRevenue)
            }
        }
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        // Only the wrapper is passed on; the MaxReward amount and label are not forwarded.
        rewardListener?.onRewarded(this)
    }

    /**
     * Video start and completion are not relayed; a reward is signalled only through
     * onUserRewarded.
     */
    override fun onRewardedVideoStarted(ad: MaxAd) {}

    override fun onRewardedVideoCompleted(ad: MaxAd) {}
}
