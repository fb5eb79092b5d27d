/*
 * Robolectric tests for the app-open ad and for the native ads on the language picker and the quit
 * dialog, in the style of AdsTest. paid() counts impressions as "format placement" for any
 * platform. start and stop clear ads, logged events and remote values around each test. Unlike
 * AdsTest, they leave the fill flags and purchases untouched.
 */
package best.getitdone.ads

import android.view.View
import android.view.ViewGroup
import app.dialog.QuitConfirmDialog
import com.all.social.video.downloader.R
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.ads.hf_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.video.downloader.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testhost.Host

/** The app-open ad and the native ads outside home and history (see [AdsTest]). */
@RunWith(RobolectricTestRunner::class)
class AppOpenAndNativeAdsTest {
    private val config = hf_2.a()

    @Before
    fun start() {
        FullScreenAd.finishShowing(false)
        FirebaseAnalytics.events.clear()
        Host.online()
    }

    @After
    fun stop() {
        Host.close()
        config.remoteValues.clear()
        // Activated values are removed too, so exit_confirm_popup from one test does not reach the
        // next.
        config.g.activatedCache.container = null
    }

    private fun paid() = FirebaseAnalytics.events.filter { it.first == "paid_ad_impression" }.map { it.second!! }
        .map { "${it.getString("ad_format")} ${it.getString("ad_placement")}" }

    private fun native(view: View): NativeAdView? = when (view) {
        is NativeAdView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { native(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun theAppOpenAdShowsOnReturnAndOnAStartWhenItsGapsHavePassed() {
        // All gaps are zero, so every return to the app and every start can show an app-open ad.
        config.remoteValues["app_open_ads"] = """{"id":"open","enable":true,"diff_app_enter":0,"diff_show_time":0,"interval_show_with_interstitial":0}"""
        val controller = Host.openHome()
        val shown = paid().count { it == "app_open default" }
        // Sending home to the background and back must log exactly one more app-open impression.
        controller.pause().stop()
        Host.idle(1)
        controller.start().resume()
        Host.idle(1)
        assertEquals(shown + 1, paid().count { it == "app_open default" })
        // A fresh start of MainActivity after the close counts as a start and logs another.
        Host.close()
        Host.start(MainActivity::class.java)
        assertEquals(shown + 2, paid().count { it == "app_open default" })
    }

    @Test
    fun theLanguagePickerAndTheQuitDialogShowTheirNativeAds() {
        config.remoteValues["exit_confirm_popup"] = "true"
        Host.providers()
        val controller = Host.start(MainActivity::class.java)
        val activity = controller.get()
        // The first-open loading screen leaves as soon as the picker's native ad is in, well before its 10 s.
        Host.idle(3)
        assertEquals("SelectLanguageFragment", Host.screen(activity))
        // The picker's native ad sits inside its bannerAdLayout.
        assertNotNull(native(activity.findViewById(R.id.bannerAdLayout)))
        activity.findViewById<View>(R.id.ivDone).performClick()
        Host.idle(1)
        // Done shows a full-screen ad; closing it lets the tutorial appear so it can be skipped.
        Host.returnFromAd(controller)
        activity.findViewById<View>(R.id.btnSkipTut).performClick()
        Host.idle(1)
        activity.onBackPressed()
        Host.idle(1)
        // single() fails if no quit dialog is open, or more than one.
        val quit = activity.supportFragmentManager.fragments.filterIsInstance<QuitConfirmDialog>().single()
        assertNotNull(native(quit.binding.nativeAdContainer))
        assertTrue(paid().containsAll(listOf("native select_language", "native quit_app")))
    }
}
