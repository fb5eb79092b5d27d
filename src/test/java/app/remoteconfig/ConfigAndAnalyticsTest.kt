package app.remoteconfig

import analytics.AnalyticsEvents
import androidx.appcompat.widget.p_2
import app.merge.TaskState
import app.preference.PreferenceHelper
import best.getitdone.ads.AdsManager
import best.getitdone.ads.impl.admob.AdmobManager
import com.google.android.gms.internal.ads.hf_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.video.downloader.DownloadManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sites.SiteServer
import testhost.Host

@RunWith(RobolectricTestRunner::class)
class ConfigAndAnalyticsTest {
    private val sites = SiteServer.start()
    private val config = hf_2.a()
    private val prefs get() = PreferenceHelper.getPreferences(RuntimeEnvironment.getApplication())

    @After
    fun stop() {
        Host.close()
        sites.stop()
        // The server and the device forget this test's remote values.
        config.remoteValues.clear()
        config.g.activatedCache.container = null
    }

    private fun events(name: String) = FirebaseAnalytics.events.filter { it.first == name }

    /** The banner config of the ad network observer, which remote config replaces when told. */
    private fun bannerId() = (AdsManager.manager as AdmobManager).bannerConfigs["id"]

    /** Waits until [count] downloads have completed. */
    private fun completed(count: Int) = assertTrue(Host.waitFor(60) {
        DownloadManager.instance!!.allMediaLiveData.value!!.count { it.endCause == TaskState.COMPLETED.ordinal } == count
    })

    /** A new process: the counters in memory start at zero and the Application reads the saved ones back. */
    private fun newProcess() {
        AnalyticsEvents.appOpenCount = 0L
        AnalyticsEvents.lastAskRatingTime = 0L
        p_2.p = 0L
        p_2.q = 0L
        p_2.r = 0L
        AnalyticsEvents.init(prefs)
    }

    @Test
    fun defaultsAreReadAFetchAppliesAndEventsAndCountersAreKeptOverARestart() {
        FirebaseAnalytics.events.clear()
        config.remoteValues["kill_app_when_idle_time"] = "60"
        config.remoteValues["banner_ads"] = """{"id":"remote-banner","enable":true}"""
        Host.online()
        val controller = Host.openHome()
        // The defaults of MainActivity and of the ads observer, merged.
        assertEquals(10L, RemoteConfigReader.getLong("free_daily_download"))
        assertEquals(1000, JSONObject(RemoteConfigReader.getString("first_tut_anim_config")).getInt("delay"))
        assertEquals("admob", JSONObject(RemoteConfigReader.getString("ads_mediation_config")).getString("mediation"))
        // The fetch at start was activated and the observers told.
        assertEquals(60L, RemoteConfigReader.getLong("kill_app_when_idle_time"))
        assertEquals("remote-banner", bannerId())
        assertTrue(events("screen_view").any { it.second!!.getString("screen_name") == "HomeScreenView" })

        Host.submit(controller, sites.url("twitter", "1600000000000000001"))
        Host.pick(controller)
        completed(1)
        assertEquals(1, events("first_click_fab_download").size)
        assertEquals(1, events("download_link_start").size)
        assertEquals(1L, prefs.getLong("app_open_count", 0L))
        assertEquals(1L, prefs.getLong("daily_download_count", 0L))

        Host.close()
        newProcess()
        val again = Host.openHome()
        assertEquals(2L, prefs.getLong("app_open_count", 0L))
        // The same day goes on counting the downloads; the first tap was in the earlier process.
        Host.submit(again, sites.url("instagram", "CxSAMPLE01"))
        Host.pick(again)
        completed(2)
        assertEquals(2L, prefs.getLong("daily_download_count", 0L))
        assertEquals(1, events("first_click_fab_download").size)
        assertEquals(1, events("click_fab_download").size)
        assertEquals(2L, prefs.getLong("click_fab_download_count", 0L))
    }

    @Test
    fun aLaterFetchAppliesNewValuesAndAWrongTypeReadsAsTheDefault() {
        val controller = Host.openHome()
        // No remote values: the defaults stand, and a key known nowhere reads as empty.
        assertEquals("ca-app-pub-3940256099942544/9214589741", bannerId())
        assertEquals(0L, RemoteConfigReader.getLong("no_such_key"))
        assertEquals("", RemoteConfigReader.getString("no_such_key"))
        config.remoteValues["banner_ads"] = """{"id":"later-banner"}"""
        config.remoteValues["kill_app_when_idle_time"] = "soon"
        config.remoteValues["show_inters_second_screen"] = "maybe"
        // Tapping download fetches again.
        Host.submit(controller, "https://example.com/watch?v=1")
        assertEquals("later-banner", bannerId())
        assertEquals(3600L, RemoteConfigReader.getLong("kill_app_when_idle_time"))
        assertTrue(RemoteConfigReader.getBoolean("show_inters_second_screen"))
    }
}
