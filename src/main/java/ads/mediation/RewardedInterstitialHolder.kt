package ads.mediation

import ads.AdLoadListener
import ads.RewardListener as DailyLimitCallback
import ads.RewardedAdBase
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import java.util.concurrent.atomic.AtomicBoolean

/**
 * RewardedInterstitialHolder - holds a RewardedInterstitialAd, its load state
 * and the associated callbacks.
 */
class RewardedInterstitialHolder(adUnitId: String) : RewardedAdBase(adUnitId) {
    /**
     * RewardedInterstitialLoadCallback sets this on load and clears it on load failure;
     * RewardedInterstitialFullScreenCallback clears it on dismissal or show failure.
     */
    var rewardedAd: RewardedInterstitialAd? =
        null
    var loadListener: AdLoadListener<RewardedAdBase>? = null
    var callback: androidx.compose.ui.platform.f0_2? = null
    var host: androidx.fragment.app.x_2? = null
    var adCallback: DailyLimitCallback? = null
    /**
     * A failed load clears both flags.
     */
    val loading = AtomicBoolean(false)
    val loaded = AtomicBoolean(false)

    // The names AdmobManager uses for the fields above.
    val ad: RewardedInterstitialAd? get() = rewardedAd
    var listener: androidx.compose.ui.platform.f0_2?
        get() = callback
        set(value) { callback = value }
    var revenueListener: androidx.fragment.app.x_2?
        get() = host
        set(value) { host = value }
    var limitListener: DailyLimitCallback?
        get() = adCallback
        set(value) { adCallback = value }
}
