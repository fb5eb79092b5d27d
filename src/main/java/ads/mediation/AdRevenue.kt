/*
 * Converts an AdMob paid-event value into an AdRevenue record. The micros amount becomes a
 * currency amount, and the mediation adapter's class name is matched against adNetworkMap to pick
 * the serving network. The integer precision type becomes a text label. The platform is always
 * googleadmob, and the network stays unknown when there is no response info, no adapter class
 * name, or no keyword match.
 */
package ads.mediation

import ads.AdFormat
import ads.AdNetwork
import ads.AdPlatform
import ads.AdRevenue
import app.logging.AppLogger
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo

fun createRevenue(adFormat: AdFormat, adPlacement: String, adValue: AdValue, responseInfo: ResponseInfo?): AdRevenue {
    // valueMicros counts millionths of the currency unit, so 1500000 becomes 1.5; dividing by a
    // Double keeps the fraction.
    val revenue = adValue.valueMicros / 1_000_000.0
    val currency = adValue.getCurrencyCode()
    var adSource: AdNetwork = AdNetwork.unknown
    if (responseInfo != null) {
        AppLogger.LogFacade.debug("adRevenueFrom responseInfo!!.loadedAdapterResponseInfo.adSourceName $adFormat: ${responseInfo.loadedAdapterResponseInfo?.adSourceName}")
        val adapterClassName = responseInfo.loadedAdapterResponseInfo?.adapterClassName
        if (!adapterClassName.isNullOrEmpty()) {
            // the last segment of the adapter class name is matched against the network keywords
            val sourceName = Regex("\\.").split(adapterClassName).last().lowercase()
            // Entries are tried in declaration order, because mapOf keeps insertion order, and the
            // first entry with any keyword contained in sourceName wins. For example, a name
            // containing "applovin" maps to AdNetwork.applovin; a name containing "bytedance" hits
            // the pangle entry first.
            val matchedSource = adNetworkMap.firstNotNullOfOrNull {
                if (it.key.firstOrNull { c -> sourceName.contains(c) } != null) it.value else null
            }
            AppLogger.LogFacade.debug("getAdSourceFrom $adapterClassName  , $sourceName , $matchedSource")
            adSource = matchedSource ?: AdNetwork.unknown
        }
    }


    // Codes other than 1, 2 and 3, including 0, all become "unknown".
    val precision= when (adValue.precisionType) {
        2-> "publisher_provided"
        1-> "estimated"
        3 -> "precise"
        else-> "unknown"
    }

    return AdRevenue(AdPlatform.googleadmob, adSource, revenue,
        adPlacement , currency, adFormat , precision)
}

/**
 * Keys are keyword lists searched by substring, so this map is only iterated, never indexed by
 * key.
 */
val adNetworkMap = mapOf<List<String>, AdNetwork>(
    listOf("googleadmanager") to AdNetwork.googleadmanager,
    listOf("admob") to AdNetwork.admob,
    listOf("max","applovin") to AdNetwork.applovin,
    listOf("chartboost") to AdNetwork.chartboost,
    listOf("facebook","meta") to AdNetwork.facebook,
    listOf("hyprmx") to AdNetwork.hyprmx,
    listOf("mintegral") to AdNetwork.mintegral,
    listOf("ogury") to AdNetwork.ogury,
    listOf("smaato") to AdNetwork.smaato,
    listOf("unity") to AdNetwork.unity,
    listOf("adcolony") to AdNetwork.adcolony,
    listOf("pangle","bytedance") to AdNetwork.pangle,
    listOf("bytedance") to AdNetwork.bytedance,
    listOf("appodeal") to AdNetwork.appodeal,
    listOf("inmobi") to AdNetwork.inmobi,
    listOf("vungle") to AdNetwork.vungle,
    listOf("admost") to AdNetwork.admost,
    listOf("topon") to AdNetwork.topon,
    listOf("maio") to AdNetwork.maio,
    listOf("mytarget") to AdNetwork.mytarget,
    listOf("tapjoy") to AdNetwork.tapjoy,
    listOf("nend") to AdNetwork.nend,
    listOf("fyber") to AdNetwork.fyber,
    listOf("ironsource") to AdNetwork.ironsource,
)
