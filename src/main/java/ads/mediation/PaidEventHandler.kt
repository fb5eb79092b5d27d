package ads.mediation

import ads.AdFormat
import ads.AdRevenue
import analytics.AnalyticsEvents
import app.logging.AppLogger
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.nativead.NativeAd
import scheduling.EventScheduler
import sync.Guard
import transport.EventContext

/**
 * PaidEventHandler - shared callback object built from two values.
 *
 * As an OnPaidEventListener it takes a placement and a native ad and reports the paid event
 * as ad revenue. As a guarded task it takes a scheduler and an event context and loads the
 * events. As an AppLovin listener event it takes an analytics value and an exception.
 */
class PaidEventHandler(
    private val first: Any?,
    private val second: Any?
) : OnPaidEventListener,
    com.applovin.exoplayer2.l.p_2.a_2<com.applovin.exoplayer2.a.b_2>,
    Guard.Task<Any?> {

    /**
     * Only valid when first is an EventScheduler and second an EventContext; any other pairing
     * throws ClassCastException.
     */
    override fun execute(): Any? {
        val scheduler = first as EventScheduler
        val context = second as EventContext
        return scheduler.store.loadEvents(context)
    }

    /**
     * Only valid when built with a b_2.a_2 as first and an Exception as second.
     */
    override fun invoke(listener: com.applovin.exoplayer2.a.b_2) {
        com.applovin.exoplayer2.a.a_2.o(
            first as com.applovin.exoplayer2.a.b_2.a_2,
            second as Exception,
            listener
        )
    }

    /**
     * Requires first to be the placement String and second the NativeAd; the ad's responseInfo is
     * read when the event fires.
     */
    override fun onPaidEvent(adValue: AdValue) {
        val placement = first as String
        val ad = second as NativeAd
        AppLogger.debug("AdmobNativeAd setOnPaidEventListener ${adValue.currencyCode} , ${adValue.valueMicros}")

        val revenue: AdRevenue = AdRevenueFactory.createRevenue(
            adType = AdFormat.NATIVE,
            placement = placement,
            adValue = adValue,
            responseInfo = ad.responseInfo
        )
        AnalyticsEvents.logAdRevenue(revenue)
    }
}
