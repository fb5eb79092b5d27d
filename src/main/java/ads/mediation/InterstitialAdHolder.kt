package ads.mediation

import ads.AdLoadListener
import ads.InterstitialAdBase
import androidx.compose.ui.platform.f0_2
import androidx.fragment.app.x_2
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.util.concurrent.atomic.AtomicBoolean

/** An AdMob interstitial with its load state and the listeners of the current load and show. */
class InterstitialAdHolder(adUnitId: String) : InterstitialAdBase(adUnitId) {
    var ad: InterstitialAd? = null
    val isLoading = AtomicBoolean(false)
    val isLoaded = AtomicBoolean(false)

    var loadListener: AdLoadListener<InterstitialAdBase>? = null

    /** Show events (shown, dismissed, failed to show). */
    var listener: f0_2? = null
    val fullScreenListener: f0_2? get() = listener

    /** Paid events. */
    var revenueListener: x_2? = null
    val paidListener: x_2? get() = revenueListener
}
