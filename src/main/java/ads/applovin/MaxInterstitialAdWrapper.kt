/*
 * Relays MaxInterstitialAd callbacks to three separately set listeners: load results to
 * loadListener, display, hide and display failures to showListener, and revenue to
 * revenueListener. Load callbacks clear isLoading and set isLoaded to match the outcome; display
 * callbacks leave both flags as they are.
 */
package ads.applovin

import ads.InterstitialAdBase
import ads.InterstitialLoadListener
import android.app.Activity
import androidx.compose.ui.platform.f0_2
import androidx.fragment.app.x_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import java.util.concurrent.atomic.AtomicBoolean

class MaxInterstitialAdWrapper(
    adUnitId: String,
    activity: Activity,
) : InterstitialAdBase(adUnitId), MaxAdRevenueListener, MaxAdListener {

    var loadListener: InterstitialLoadListener? = null
    var showListener: f0_2? = null
    var revenueListener: x_2? = null
    /**
     * Created once, with the activity given to the constructor.
     */
    val interstitialAd = MaxInterstitialAd(adUnitId, activity)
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
        isLoading.set(false)
        isLoaded.set(false)
        // A null error is passed on as an empty message, so loadListener always gets a non-null
        // string.
        loadListener?.onAdLoadFailed(error?.message ?: "")
    }

    override fun onAdLoaded(maxAd: MaxAd) {
        isLoading.set(false)
        isLoaded.set(true)
        loadListener?.onAdLoaded(this)
    }


    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError?) {
        showListener?.j(this, error?.message ?: "")
    }

    override fun onAdRevenuePaid(ad: MaxAd?) {
        if (ad != null) {
            // If revenueListener is unset, no revenue is reported at all.
            revenueListener?.let {
                // placement is read at payment time, so a change takes effect on the next payment.
                val placement = placement
                val revenue = ad.revenue
                val revenuePrecision = ad.revenuePrecision
                val networkName = ad.networkName
                val reportAdRevenue = AdRevenueReporter.reportAdRevenue(ad, placement, revenue, revenuePrecision, networkName)

                // The second argument is whatever AdRevenueReporter.reportAdRevenue returned for
                // this ad.
                it.d(this, reportAdRevenue)
            }
        }
    }

}
