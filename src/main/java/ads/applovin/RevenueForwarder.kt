/*
 * Reports each non-null paid-revenue callback through MaxMediation's static reportAdRevenue,
 * tagged with the placement fixed at construction; a null ad is ignored.
 */
package ads.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener

class RevenueForwarder(val mediation: MaxMediation, val placement: String) :
    MaxAdRevenueListener {
    override fun onAdRevenuePaid(ad: MaxAd?) {
        if (ad != null) {
            val revenue = ad.revenue
            val revenuePrecision = ad.revenuePrecision
            val networkName = ad.networkName
            MaxMediation.reportAdRevenue(ad, placement, revenue, revenuePrecision, networkName)
        }
    }
}
