/*
 * Robolectric tests that drive MainActivity through Host and check which ads appear on each screen
 * and which paid_ad_impression events FirebaseAnalytics records. Each test writes JSON
 * remote-config values into config.remoteValues before opening home. It then clicks views and
 * reads the visible fragment's banner slot and list, and counts logged impressions as "format
 * placement" strings for one platform. start and stop reset the shared state around every test:
 * full-screen ads, logged events, fill flags, purchases and config. startWithMax imitates a
 * restart of the app, so AdsManager is initialised again after the MAX mediation value was
 * activated.
 */
package best.getitdone.ads

import ads.AdPlacements
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.all.social.video.downloader.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.applovin.mediation.ads.FullscreenAd
import com.applovin.mediation.StandIn as MaxStandIn
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.StandIn
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.ads.hf_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.video.downloader.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testhost.Host

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * Taken once per test instance; tests write remote values into it, and stop empties them.
     */
    private val config = hf_2.a()

    @Before
    fun start() {
        // No full-screen ad of an earlier test is still on screen.
        FullScreenAd.finishShowing(false)
        // The full-screen ad imported as FullscreenAd is ended as well, so getShowing in a test
        // reflects only that test's clicks.
        FullscreenAd.finishShowing(false)
        // paid() reads this shared list, so it is emptied to count only this test's impressions.
        FirebaseAnalytics.events.clear()
        Host.online()
    }

    @After
    fun stop() {
        Host.close()
        // retried turns fill off on both networks; it is set back here so a test that fails midway
        // does not leave later tests with no ads.
        StandIn.fill = true
        MaxStandIn.fill = true
        // Removes the purchase that aPremiumUserSeesNoAds adds, so later tests run as a user
        // without it.
        BillingClient.account.clear()
        config.remoteValues.clear()
        // The activated cache is emptied as well as remoteValues, so a value activated in this
        // test, such as the mediation choice, is not read by the next one.
        config.g.activatedCache.container = null
        // The next start reads the ad network from these defaults too.
        config.e.container = null
    }

    /** The paid events logged as ad revenue on [platform], as "format placement". */
    private fun paid(platform: String) = FirebaseAnalytics.events.filter { it.first == "paid_ad_impression" }.map { it.second!! }
        .filter { it.getString("ad_platform") == platform }.map { "${it.getString("ad_format")} ${it.getString("ad_placement")}" }

    /**
     * The screen shown is the last visible fragment; last throws if none is visible, and
     * requireView throws if that fragment has no view.
     */
    private fun view(activity: MainActivity) = activity.supportFragmentManager.fragments.last { it.isVisible }.requireView()

    /**
     * Depth-first search that checks the root itself first and returns the first match, or null.
     * For example, a slot holding a FrameLayout that wraps an AdView yields that AdView.
     */
    private fun <T : View> find(view: View, cls: Class<T>): T? = when {
        cls.isInstance(view) -> cls.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), cls) }
        else -> null
    }

    /** The banner of the screen shown; the screen's list keeps clear of it (padding or place). */
    private fun <T : View> banner(activity: MainActivity, cls: Class<T>): T? {
        val slot = view(activity).findViewById<View>(R.id.bannerAdLayout)
        val banner = find(slot, cls) ?: return null
        // Screens whose list has the id list rather than rvList are covered by the fallback.
        val list = view(activity).findViewById<RecyclerView>(R.id.rvList) ?: view(activity).findViewById(R.id.list)
        // The banner must be laid out with a height, and no list row may sit behind it. For a
        // banner 150 high, the list passes with paddingBottom 150, or with its bottom at or above
        // the slot's top.
        assertTrue(banner.height > 0 && (list.paddingBottom >= banner.height || list.bottom <= slot.top))
        return banner
    }

    /**
     * Searches only inside rvList, so a null result means the list holds no native ad view of that
     * class.
     */
    private fun <T : View> native(activity: MainActivity, cls: Class<T>) = find(view(activity).findViewById(R.id.rvList), cls)

    @Test
    fun homeShowsABannerAndANativeAdAndAnInterstitialBetweenScreensRunsItsActionWhenClosed() {
        // No waiting between two interstitials.
        config.remoteValues["interstitial_ads"] = """{"id":"inter","enable":true,"interval_show":0}"""
        val controller = Host.openHome()
        val activity = controller.get()
        assertEquals("HomeFragment", Host.screen(activity))
        assertNotNull(banner(activity, AdView::class.java))
        assertNotNull(native(activity, NativeAdView::class.java))
        // The download button's action runs behind an interstitial: right after the click the ad
        // is showing and home is still the screen.
        activity.findViewById<View>(R.id.ivDownload).performClick()
        assertNotNull(FullScreenAd.getShowing())
        assertEquals("HomeFragment", Host.screen(activity))
        // Closing the ad runs the held-back action, which opens the download history.
        Host.returnFromAd(controller)
        assertEquals("DownloadedHistoryFragment", Host.screen(activity))
        assertNotNull(banner(activity, AdView::class.java))
        assertNotNull(native(activity, NativeAdView::class.java))
        val logged = paid("googleadmob")
        // logged.toString() is the failure message, so a wrong count prints every logged
        // impression.
        assertEquals(logged.toString(), 2, logged.count { it == "interstitial second_screen" })
        // A native ad's impression is paid once, however often the list binds it.
        assertEquals(logged.toString(), 1, logged.count { it == "native download_history" })
        // containsAll ignores order and repeats; it only checks that each of these placements
        // logged at least once.
        assertTrue(logged.containsAll(listOf("banner default", "native home", "native download_history")))
    }

    @Test
    fun withTheIntervalNotPassedNoInterstitialShowsAndTheActionRunsAtOnce() {
        // The interval is large enough that it has not passed by the time settings is clicked.
        config.remoteValues["interstitial_ads"] = """{"id":"inter","enable":true,"interval_show":3600000}"""
        val activity = Host.openHome().get()
        // Counted after home opened, so only an interstitial caused by the click could change it.
        val interstitials = paid("googleadmob").count { it.startsWith("interstitial") }
        activity.findViewById<View>(R.id.ivSettings).performClick()
        // No ad is on screen at once; idle then lets the action open settings without one.
        assertNull(FullScreenAd.getShowing())
        Host.idle(1)
        assertEquals("SettingsFragment", Host.screen(activity))
        assertNotNull(banner(activity, AdView::class.java))
        assertEquals(interstitials, paid("googleadmob").count { it.startsWith("interstitial") })
    }

    /** The next start of the app runs its ads through MAX, as remote config names it. */
    private fun startWithMax() {
        // Written before this start; the following lines rely on the next start reading it.
        config.remoteValues["ads_mediation_config"] = """{"mediation":"max","show_inter_button_download":true}"""
        Host.openHome()
        Host.close()
        // The next process: its Application starts the ads with the config activated before.
        val app = RuntimeEnvironment.getApplication()
        // AdsManager is unregistered as lifecycle callbacks before init is called again, as a new
        // process would start without them.
        app.unregisterActivityLifecycleCallbacks(AdsManager)
        AdsManager.init(app, MainActivity::class.java)
    }

    @Test
    fun theRemoteConfigNamesMaxForTheNextStart() {
        // The MAX interstitial reads its own key, not interstitial_ads, so this is set with a zero
        // interval.
        config.remoteValues["max_interstitial_ads"] = """{"id":"inter","enable":true,"interval_show":0}"""
        startWithMax()
        FirebaseAnalytics.events.clear()
        val activity = Host.openHome().get()
        assertNotNull(banner(activity, MaxAdView::class.java))
        assertNotNull(native(activity, MaxNativeAdView::class.java))
        assertTrue(paid("applovinmax").containsAll(listOf("banner default", "interstitial second_screen", "native home")))
        assertEquals(emptyList<String>(), paid("googleadmob"))
    }

    /** Home opened while no ad fills: once ads fill again, the retries show its banner, in place of the failed one, and its native ad. */
    private fun <T : View> retried(bannerCls: Class<T>, nativeCls: Class<out View>, platform: String): MainActivity {
        // With fill off on both networks, home's first banner and native loads fail.
        StandIn.fill = false
        MaxStandIn.fill = false
        val activity = Host.openHome().get()
        val slot = view(activity).findViewById<ViewGroup>(R.id.bannerAdLayout)
        val failed = find(slot, bannerCls)
        StandIn.fill = true
        MaxStandIn.fill = true
        // Time for the retries to run after fill is turned back on.
        Host.idle(15)
        // Only direct children of the slot are counted, so a replaced banner that stayed in the
        // slot would make two.
        val banners = (0 until slot.childCount).map { slot.getChildAt(it) }.filter { bannerCls.isInstance(it) }
        assertEquals(1, banners.size)
        // Identity check: the shown banner is a new view, not the failed one loaded again.
        assertTrue(failed != null && banners[0] !== failed)
        assertNotNull(banner(activity, bannerCls))
        assertNotNull(native(activity, nativeCls))
        assertTrue(paid(platform).toString(), paid(platform).containsAll(listOf("banner default", "native home")))
        return activity
    }

    @Test
    fun adsThatFailedToLoadAreLoadedAgainInTheirPlace() {
        // The same retry path is checked on AdMob first, then, after a close and a MAX start, on
        // MAX.
        retried(AdView::class.java, NativeAdView::class.java, "googleadmob")
        Host.close()
        startWithMax()
        val activity = retried(MaxAdView::class.java, MaxNativeAdView::class.java, "applovinmax")
        // A native load with no layout leaves its placement free for the next load.
        AdsManager.showAd(activity, null, "other")
        // With the placement free again, this load with home's layout shows and logs as "native
        // other".
        AdsManager.showAd(activity, AdPlacements.placements["home"], "other")
        Host.idle(1)
        assertTrue(paid("applovinmax").contains("native other"))
    }

    @Test
    fun aPremiumUserSeesNoAds() {
        // The purchase is in the inapp list before home opens, so the app starts with remove_ads
        // owned.
        BillingClient.account["inapp"] = arrayListOf(Purchase(
            """{"orderId":"GPA.1","purchaseToken":"token1","productId":"remove_ads","purchaseState":0}""", "sig"))
        // Enabled with no interval, so only the purchase can keep the interstitial from showing.
        config.remoteValues["interstitial_ads"] = """{"id":"inter","enable":true,"interval_show":0}"""
        val activity = Host.openHome().get()
        activity.findViewById<View>(R.id.ivDownload).performClick()
        // No ad is shown for the click; the history screen opens after idling without
        // returnFromAd.
        assertNull(FullScreenAd.getShowing())
        Host.idle(2)
        assertEquals("DownloadedHistoryFragment", Host.screen(activity))
        assertNull(banner(activity, AdView::class.java))
        assertNull(native(activity, NativeAdView::class.java))
        assertEquals(emptyList<String>(), paid("googleadmob"))
    }
}
