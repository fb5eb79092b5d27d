/*
 * Builds a MaxAdView sized from a keyword and relays its callbacks to listener. The view is set up
 * at construction with this wrapper as both its ad listener and its revenue listener, so load,
 * display, hide and revenue events all come back through the overrides here. Load callbacks clear
 * isLoading, but nothing here sets it to true. While listener is null every event is dropped,
 * though the load flags still update.
 */
package ads.applovin

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.ui.platform.f0_2
import androidx.fragment.app.x_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps isLoading and isLoaded in step with the load callbacks. Display, hide, load and revenue
 * events go to listener.
 */
class MaxBannerAdWrapper(context: Context, adUnitId: String, size: String) : x_2(adUnitId), MaxAdRevenueListener, MaxAdViewAdListener {

    var listener: f0_2? = null
    val isLoading = AtomicBoolean(false)
    val isLoaded = AtomicBoolean(false)
    var placement: String = "default"

    val adView = MaxAdView(adUnitId, context).apply {
        // Named formats convert the format's dp size to pixels; any other keyword, unknown ones
        // included, falls through to an adaptive banner.
        val (viewWidth, viewHeight) = when (size) {
            "banner" -> {
                val adSize = MaxAdFormat.BANNER.getSize()
                AppLovinSdkUtils.dpToPx(context, adSize.width) to
                        AppLovinSdkUtils.dpToPx(context, adSize.height)
            }

            "leader" -> {
                val adSize = MaxAdFormat.LEADER.getSize()
                AppLovinSdkUtils.dpToPx(context, adSize.width) to
                        AppLovinSdkUtils.dpToPx(context, adSize.height)
            }

            "mrec" -> {
                val adSize = MaxAdFormat.MREC.getSize()
                AppLovinSdkUtils.dpToPx(context, adSize.width) to
                        AppLovinSdkUtils.dpToPx(context, adSize.height)
            }

            "cross_promo" -> {
                val adSize = MaxAdFormat.CROSS_PROMO.getSize()
                AppLovinSdkUtils.dpToPx(context, adSize.width) to
                        AppLovinSdkUtils.dpToPx(context, adSize.height)
            }

            else -> {
                val adSize = MaxAdFormat.BANNER.getAdaptiveSize(-1, context)
                // The -1 width returned below is FrameLayout's MATCH_PARENT, so the adaptive
                // banner spans its parent and only its height comes from the adaptive size.
                val height = AppLovinSdkUtils.dpToPx(context, adSize.height)
                setExtraParameter("adaptive_banner", "true")
                -1 to height
            }
        }
        layoutParams = FrameLayout.LayoutParams(viewWidth, viewHeight)

        // Inside apply, this is the MaxAdView, so the wrapper has to be named with
        // this@MaxBannerAdWrapper.
        setListener(this@MaxBannerAdWrapper)
        setRevenueListener(this@MaxBannerAdWrapper)
    }

    override fun onAdClicked(maxAd: MaxAd) {
    }

    override fun onAdCollapsed(maxAd: MaxAd) {
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError?) {
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        listener?.l(this)
    }

    override fun onAdExpanded(maxAd: MaxAd) {
    }

    override fun onAdHidden(maxAd: MaxAd) {
        listener?.k(this)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError?) {
        // Both flags are cleared so a failed load never leaves a stale loaded state; a null error
        // is passed on as an empty message.
        isLoading.set(false)
        isLoaded.set(false)
        listener?.h(this, error?.message ?: "")
    }

    override fun onAdLoaded(maxAd: MaxAd) {
        isLoading.set(false)
        isLoaded.set(true)
        listener?.m(this)
    }

    override fun onAdRevenuePaid(ad: MaxAd?) {
        if (ad != null) {
            listener?.let {
                // placement is read at each payment, so a change applies to later revenue.
                val placement = placement
                val revenue = ad.revenue
                val revenuePrecision = ad.revenuePrecision
                val networkName = ad.networkName
                val reportAdRevenue = AdRevenueReporter.reportAdRevenue(ad, placement, revenue, revenuePrecision, networkName)

                it.o(this, reportAdRevenue)
            }
        }
    }

}
