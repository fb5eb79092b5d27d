/*
 * Singleton that sends events to the AppsFlyer SDK and receives its conversion callbacks. Every
 * event call funnels into logEvent2, which hands the stored application to the SDK; that field
 * stays null until something assigns it. When trackingEnabled is set, conversion data feeds the
 * campaign into an analytics user property. Two lookup tables translate the app's ad platform and
 * ad format enums into AppsFlyer's mediation network and ad event types.
 */
package app.attribution

import android.app.Application
import app.logging.GetItDoneLogger.LogFacade
import ads.AdFormat
import ads.AdPlatform
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdNetworkEventType
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import com.appsflyer.api.PurchaseClient
import java.util.Locale

object AppsFlyerWrapper : AppsFlyerConversionListener {
    var application: Application? = null
    var purchaseClient: PurchaseClient? = null
    var trackingEnabled = true;
    /**
     * A null map is replaced with an empty one, so the SDK is never handed null event values from
     * here.
     */
    fun logEvent2(eventName: String, eventValues: Map<String, Any>?) {
        val eventValues = eventValues ?: mapOf()
        AppsFlyerLib.getInstance().logEvent(application, eventName, eventValues)
    }

    /**
     * logEvent and trackEvent are plain aliases of logEvent2.
     */
    fun logEvent(eventName: String, eventValues: Map<String, Any>?) = logEvent2(eventName, eventValues)

    fun trackEvent(eventName: String, eventValues: Map<String, Any>?) = logEvent2(eventName, eventValues)

    override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
        LogFacade.debug("AppsflyerWrapper onConversionDataSuccess $data")
        if (trackingEnabled && data != null) {
            if (data.containsKey("is_first_launch")) {
                // If is_first_launch is present and is not "true" in any letter case, handling
                // stops. The campaign is therefore recorded only on first launch or when the flag
                // is absent. A null flag value turns into the string "null" and also returns.
                if (data.get("is_first_launch").toString().lowercase(Locale.ROOT) != "true") return;
            }
            if (data.containsKey("campaign")) {
                val campaign = data.get("campaign").toString()
                analytics2.getAnalytics().client.setUserProperty(null, "ua_campaign", campaign, false)
            }
        }
    }

    override fun onConversionDataFail(data: String?) {
        LogFacade.debug("AppsflyerWrapper onConversionDataFail $data")
    }

    override fun onAppOpenAttribution(data: MutableMap<String, String>?) {

    }

    override fun onAttributionFailure(data: String?) {

    }

    /**
     * Maps each listed ad platform to its mediation network; a platform that is not listed gives
     * null from get.
     */
    val networkMap = mapOf(
        AdPlatform.ironsource to MediationNetwork.ironsource,
        AdPlatform.applovinmax to MediationNetwork.applovinmax,
        AdPlatform.googleadmob to MediationNetwork.googleadmob,
        AdPlatform.fyber to MediationNetwork.fyber,
        AdPlatform.appodeal to MediationNetwork.appodeal,
        AdPlatform.Admost to MediationNetwork.Admost,
        AdPlatform.Topon to MediationNetwork.Topon,
        AdPlatform.Tradplus to MediationNetwork.Tradplus,
        AdPlatform.Yandex to MediationNetwork.Yandex,
        AdPlatform.chartboost to MediationNetwork.chartboost,
        AdPlatform.Unity to MediationNetwork.Unity)
    /**
     * Both rewarded formats, REWARDED_VIDEO and REWARDED_INTERS, collapse onto the single REWARDED
     * event type.
     */
    val eventTypeMap = mapOf(
        AdFormat.BANNER to AppsFlyerAdNetworkEventType.BANNER,
        AdFormat.NATIVE to AppsFlyerAdNetworkEventType.NATIVE,
        AdFormat.INTERSTITIAL to AppsFlyerAdNetworkEventType.INTERSTITIAL,
        AdFormat.APP_OPEN to AppsFlyerAdNetworkEventType.APP_OPEN,
        AdFormat.REWARDED_VIDEO to AppsFlyerAdNetworkEventType.REWARDED,
        AdFormat.REWARDED_INTERS to AppsFlyerAdNetworkEventType.REWARDED
    )
}
