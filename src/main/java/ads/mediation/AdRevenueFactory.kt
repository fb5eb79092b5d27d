package ads.mediation

import ads.AdFormat
import ads.AdRevenue
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo

/** [createRevenue] under the name and parameter names some callers use. */
object AdRevenueFactory {
    fun createRevenue(adType: AdFormat, placement: String, adValue: AdValue, responseInfo: ResponseInfo?): AdRevenue =
        ads.mediation.createRevenue(adType, placement, adValue, responseInfo)
}
