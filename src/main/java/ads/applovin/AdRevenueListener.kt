/*
 * Forwards each non-null paid-revenue callback to MaxMediation.reportAdRevenue with placement
 * "default" and the ad's revenue, precision and network name.
 */
package ads.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener

class AdRevenueListener(private val manager: MaxMediation) : MaxAdRevenueListener {
    override fun onAdRevenuePaid(ad: MaxAd?) {
        if (ad == null) return
        val value = ad.revenue
        val precision = ad.revenuePrecision
        val network = ad.networkName
        MaxMediation.reportAdRevenue(ad, "default", value, precision, network)
    }
}
