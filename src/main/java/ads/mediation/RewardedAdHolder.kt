package ads.mediation

import ads.AdLoadListener
import ads.RewardListener
import ads.RewardedAdBase
import androidx.compose.ui.platform.f0_2
import androidx.fragment.app.x_2
import com.google.android.gms.ads.rewarded.RewardedAd
import java.util.concurrent.atomic.AtomicBoolean

/** An AdMob rewarded ad with its load state and the listeners of the current load and show. */
class RewardedAdHolder(adUnitId: String) : RewardedAdBase(adUnitId) {
    var ad: RewardedAd? = null
    val isLoading = AtomicBoolean(false)
    val isLoaded = AtomicBoolean(false)

    var loadListener: AdLoadListener<RewardedAdBase>? = null

    /** Show events (shown, dismissed, failed to show). */
    var listener: f0_2? = null

    /** Paid events. */
    var revenueListener: x_2? = null

    /** Told when the user earned the reward. */
    var limitListener: RewardListener? = null
}
