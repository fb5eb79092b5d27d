/*
 * Sends analytics events to Firebase Analytics, and ad revenue and rewarded videos to AppsFlyer as
 * well, from one process-wide object. init must run first: it stores the SharedPreferences that
 * readLong reads and restores saved counters. Each log method builds its parameters and passes
 * them through logEvent, which drops any Firebase failure.
 */
package analytics

import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.widget.p_2
import ads.AdRevenue
import app.attribution.AppsFlyerWrapper
import com.appsflyer.adrevenue.AppsFlyerAdRevenue
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import app.logging.AppLogger
import util.BundleUtils
import java.util.Currency
import java.util.HashMap
import java.util.Locale

object AnalyticsEvents {

    /**
     * Loaded by init from the "prev_app_version_code" key, and 0 when that key is absent.
     */
    var sessionCount: Int = 0

    var lastScreenTime: Long = 0L
    var lastRevenueTime: Long = 0L
    var appOpenCount: Long = 0L
    var lastAskRatingTime: Long = 0L

    /**
     * lateinit, so calling readLong before init throws UninitializedPropertyAccessException.
     */
    lateinit var preferences: SharedPreferences

    /** Sets [preferences] and reads the counters saved by earlier launches back. */
    fun init(prefs: SharedPreferences) {
        preferences = prefs
        appOpenCount = prefs.getLong("app_open_count", 0L)
        lastAskRatingTime = prefs.getLong("last_ask_rating_time", 0L)
        sessionCount = prefs.getInt("prev_app_version_code", 0)
        p_2.p = prefs.getLong("daily_download_count", 0L)
        p_2.q = prefs.getLong("daily_download_time", 0L)
        p_2.r = prefs.getLong("click_fab_download_count", 0L)
    }

    /**
     * Returns 0 for a key that was never saved.
     */
    fun readLong(key: String): Long {
        return preferences.getLong(key, 0L)
    }

    fun logAdRevenue(adRevenue: AdRevenue) {
        val bundle = Bundle()
        // Lowercased with Locale.ROOT so the strings stay the same on every device locale, for
        // example with Turkish dotted i.
        val platformString = adRevenue.platform.toString().lowercase(Locale.ROOT)
        bundle.putString("ad_platform", platformString)
        val sourceString = adRevenue.network.toString().lowercase(Locale.ROOT)
        bundle.putString("ad_source", sourceString)
        val formatString = adRevenue.format.toString().lowercase(Locale.ROOT)
        bundle.putString("ad_format", formatString)
        val placementString = adRevenue.placement
        bundle.putString("ad_placement", placementString)
        val value = adRevenue.value
        bundle.putDouble("value", value)
        // Micros scale: a value of 0.0025 becomes 2500.0.
        bundle.putDouble("valuemicros", value * 1000000)
        val currencyString = adRevenue.currency
        bundle.putString("currency", currencyString)
        val precision = adRevenue.precision
        // Sent only when non-empty, so the key is left out rather than blank.
        if (precision.isNotEmpty()) {
            bundle.putString("precision", precision)
        }
        AppLogger.debug(
            "logAdRevenue ${adRevenue.platform} , ${adRevenue.network} , ${adRevenue.format} , $placementString, $value , $currencyString"
        )
        logEvent(bundle, "paid_ad_impression")

        // A format not in eventTypeMap gives an empty string, used for both ad_unit and ad_type.
        val levelMap = AppsFlyerWrapper.eventTypeMap[adRevenue.format]?.toString().orEmpty()

        val appsFlyerAdRevenue = mapOf(
            "ad_unit" to levelMap,
            "ad_type" to levelMap,
            "placement" to placementString
        )
        // Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217,
        // after the Firebase event has already been sent. A platform not in networkMap falls back
        // to customMediation.
        AppsFlyerAdRevenue.logAdRevenue(
            adRevenue.network.toString(),
            AppsFlyerWrapper.networkMap[adRevenue.platform] ?: MediationNetwork.customMediation,
            Currency.getInstance(currencyString),
            value,
            appsFlyerAdRevenue
        )
    }

    /**
     * Catches every Throwable, so analytics never fails a caller; bundle may be null.
     */
    fun logEvent(bundle: Bundle?, name: String) {
        try {
            Firebase.analytics.logEvent(name, bundle)
        } catch (throwable: Throwable) {
            // analytics failures are ignored
        }
    }

    /**
     * The same one-entry map goes to Firebase, as a Bundle, and to AppsFlyer under the same event
     * name.
     */
    fun logRewardedVideo(placement: String) {
        val map = HashMap<String, String>()
        map["placement"] = placement
        val bundle = BundleUtils.toBundle(map)
        logEvent(bundle, "video_rewarded")
        AppsFlyerWrapper.logEvent("video_rewarded", map)
    }

    fun logScreenView(screenName: String) {
        val screenClassOverride = ""
        val bundle = Bundle()
        bundle.putString("screen_name", screenName)
        if (screenClassOverride.isEmpty()) {
            bundle.putString("screen_class", screenName)
        } else {
            bundle.putString("screen_class", screenClassOverride)
        }
        logEvent(bundle, "screen_view")
        // Overwrites the last_screen user property with the newest screen.
        Firebase.analytics.setUserProperty("last_screen", screenName)
    }
}
