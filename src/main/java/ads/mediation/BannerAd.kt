/*
 * Wraps an AdView whose size comes from a size string, plus atomic load-state flags and a
 * placement tag used when revenue is reported. Construction wires a BannerAdListener and a
 * BannerPaidListener back to this instance. Those listeners update the flags and call listener, so
 * listener must be set before events arrive or they are dropped.
 */
package ads.mediation

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.compose.ui.platform.f0_2
import androidx.fragment.app.x_2
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import java.util.concurrent.atomic.AtomicBoolean

class BannerAd(context: Context, adUnitId: String, size: String) : x_2(adUnitId) {
    var listener: f0_2?=null
    /**
     * Both flags start false; BannerAdListener sets them on load success or failure.
     */
    val isLoading = AtomicBoolean(false)
    val isLoaded = AtomicBoolean(false)
    var placement: String = "default"
    val adView: AdView = AdView(context)

    init {
        adView.adUnitId = adUnitId
        // Any unrecognised size string falls to an anchored adaptive banner as wide as the screen
        // in dp.
        val adSize: AdSize = when (size) {
            "banner"-> AdSize.BANNER
            "full_banner"-> AdSize.FULL_BANNER
            "large_banner"-> AdSize.LARGE_BANNER
            "leaderboard"-> AdSize.LEADERBOARD
            "medium_rectangle"-> AdSize.MEDIUM_RECTANGLE
            else ->{
                val windowManager2 = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = windowManager2.defaultDisplay
                val outMetrics = DisplayMetrics()
                display.getMetrics(outMetrics)
                val widthPixels = outMetrics.widthPixels.toFloat()
                val density = outMetrics.density
                // Pixels divided by density give dp; for example, 1080 px at density 2.625 gives
                // 411 dp after truncation.
                val adBannerWidth = (widthPixels/density).toInt()

                AdSize.getPortraitAnchoredAdaptiveBannerAdSize(context, adBannerWidth)
            }
        }
        adView.setAdSize(adSize)
        isLoaded.set(false)
        isLoading.set(false)
        placement = "default"
        // Both listeners hold this instance and read listener and placement when an event fires,
        // so later changes to either take effect.
        adView.setAdListener(BannerAdListener(this))
        adView.setOnPaidEventListener(BannerPaidListener(this))
    }
}
