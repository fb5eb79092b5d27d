package ads.mediation

import ads.AdFormat
import analytics.AnalyticsEvents
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo

/** Reports a paid app open impression (placement "default") as ad revenue. */
class ResponseInfoListener(private val responseInfo: ResponseInfo?) : OnPaidEventListener {
    override fun onPaidEvent(adValue: AdValue) {
        AnalyticsEvents.logAdRevenue(createRevenue(AdFormat.APP_OPEN, "default", adValue, responseInfo))
    }
}
