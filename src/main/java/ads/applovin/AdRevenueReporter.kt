/*
 * Builds an AdRevenue record for an AppLovin MAX ad by mapping its MAX format to the app's
 * AdFormat and matching its network name against a table of substring keys. The mapped values are
 * logged at debug level and the record is returned to the caller.
 */
package ads.applovin

import app.logging.GetItDoneLogger
import ads.AdFormat
import ads.AdNetwork
import ads.AdPlatform
import ads.AdRevenue
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import java.util.Locale

object AdRevenueReporter {
    /**
     * Keys are lowercase substrings tested with contains. mapOf keeps declaration order and the
     * lookup takes the first hit, so an earlier entry wins when a name holds keys of two entries.
     */
    val networkSources = mapOf(
        listOf("googleadmanager") to AdNetwork.googleadmanager,
        listOf("admob") to AdNetwork.admob,
        listOf("max", "applovin") to AdNetwork.applovin,
        listOf("chartboost") to AdNetwork.chartboost,
        listOf("facebook", "meta") to AdNetwork.facebook,
        listOf("hyprmx") to AdNetwork.hyprmx,
        listOf("mintegral") to AdNetwork.mintegral,
        listOf("ogury") to AdNetwork.ogury,
        listOf("smaato") to AdNetwork.smaato,
        listOf("unity") to AdNetwork.unity,
        listOf("adcolony") to AdNetwork.adcolony,
        listOf("pangle", "bytedance") to AdNetwork.pangle,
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

    fun reportAdRevenue(
        ad: MaxAd,
        adPlacement: String,
        revenue: Double,
        precision: String,
        networkName: String
    ): AdRevenue {
        // Formats not listed here, including a null format, fall back to BANNER.
        val adFormat = ad.format.let {
            when {
                MaxAdFormat.BANNER == it -> AdFormat.BANNER
                MaxAdFormat.NATIVE == it -> AdFormat.NATIVE
                MaxAdFormat.INTERSTITIAL == it -> AdFormat.INTERSTITIAL
                MaxAdFormat.REWARDED == it -> AdFormat.REWARDED_VIDEO
                MaxAdFormat.APP_OPEN == it -> AdFormat.APP_OPEN
                else -> AdFormat.BANNER
            }
        }
        GetItDoneLogger.LogFacade.debug("MaxMediation reportAdRevenue $adFormat , $adPlacement, $revenue, $precision, $networkName")

        // The last dot-separated part of the network name is matched against the known network keys.
        val finalSource = if (networkName.isNotEmpty()) {
            // Example: "AppLovin" has no dot, lowercases to "applovin" and hits the max/applovin
            // entry. An empty or unmatched name yields AdNetwork.unknown.
            val sourceName = networkName
                .split("\\.".toRegex())
                .last()
                .lowercase(Locale.ROOT)
            // The contains test is case-sensitive, which works because sourceName and every key
            // are lowercase.
            val result = networkSources.entries
                .firstOrNull { (types, _) ->
                    types.any { sourceName.contains(it, false) }
                }
                ?.value
            GetItDoneLogger.LogFacade.debug("getAdSourceFrom $networkName  , $sourceName , $result")
            result ?: AdNetwork.unknown
        } else {
            AdNetwork.unknown
        }


        // Currency is always recorded as USD, whatever the ad reports. Placement and precision
        // pass through unchanged.
        return AdRevenue(
            platform = AdPlatform.applovinmax,
            network = finalSource,
            value = revenue,
            adPlacement = adPlacement,
            currencyKey = "USD",
            format = adFormat,
            precision = precision
        )
    }
}
