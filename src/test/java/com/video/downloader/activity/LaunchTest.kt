/*
 * Launch-flow tests for MainActivity. An online first open goes through the language picker and
 * tutorial to home. A later open, with pref_language_code already saved, shows the loading screen
 * and then home. An offline first open is finished without a pick. A saved language code is what
 * makes an open a later open. click presses a view and idles once so the resulting navigation or
 * ad runs.
 */
package com.video.downloader.activity

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.preference.PreferenceHelper
import app.ui.list.LanguageAdapter
import app.ui.list.LanguageSentinels
import com.all.social.video.downloader.R
import com.google.android.gms.ads.nativead.NativeAdView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testhost.Host
import testhost.Host.idle
import testhost.Host.returnFromAd
import testhost.Host.screen

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @After
    fun close() = Host.close()

    private fun click(activity: MainActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle(1)
    }

    @Test
    fun firstOpenPicksALanguageThenTutorialThenHome() {
        Host.online()
        Host.providers()
        val controller = Host.start(MainActivity::class.java)
        val activity = controller.get()
        // Online, the loading screen waits for the splash ad or its time-out.
        Host.waitFor(15) { screen(activity) != "LoadingFragment" }
        assertEquals("SelectLanguageFragment", screen(activity))
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // The list's two ad rows bind before their ad has loaded, and go again.
        val adapter = list.adapter as LanguageAdapter
        // Both sentinel rows are inserted at the top and bound before any ad is there; the check
        // below wants a FrameLayout in row 0 and a NativeAdView in row 1.
        val adRows = listOf(LanguageSentinels.adContainerItem, LanguageSentinels.nativeAdItem)
        adapter.items.addAll(0, adRows)
        adapter.notifyDataSetChanged()
        idle(1)
        assertTrue(list.getChildAt(0) is FrameLayout && list.getChildAt(1) is NativeAdView)
        // Removing them again gives the list back its language rows.
        adapter.items.removeAll(adRows)
        adapter.notifyDataSetChanged()
        idle(1)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { row -> Host.texts(row).contains("Deutsch") }.performClick()
        click(activity, R.id.ivDone)
        returnFromAd(controller)
        // The pick is saved and also applied to the activity's configuration locale.
        assertEquals("de", PreferenceHelper.getPreferences(activity).getString("pref_language_code", ""))
        assertEquals("de", activity.resources.configuration.locales[0].language)
        assertEquals("TutorialFragment", screen(activity))
        click(activity, R.id.btnSkipTut)
        assertEquals("HomeFragment", screen(activity))
    }

    @Test
    fun laterOpenShowsLoadingForTheConfiguredTimeThenHome() {
        // Saved before the start, so this run is treated as a later open.
        PreferenceHelper.getPreferences(RuntimeEnvironment.getApplication()).edit().putString("pref_language_code", "en").apply()
        val controller = Host.start(MainActivity::class.java)
        assertEquals("LoadingFragment", screen(controller.get()))
        idle(6)
        returnFromAd(controller)
        assertEquals("HomeFragment", screen(controller.get()))
    }

    @Test
    fun offlineFirstOpenDoneWithoutAPickAndTheTutorialsLastPage() {
        val controller = Host.start(MainActivity::class.java)
        val activity = controller.get()
        // Offline, the first open leaves the loading screen at its first check.
        Host.waitFor(1) { screen(activity) != "LoadingFragment" }
        assertEquals("SelectLanguageFragment", screen(activity))
        // Done with no language picked keeps the device's language.
        click(activity, R.id.ivDone)
        returnFromAd(controller)
        // Done with no pick saves "en", the language under test here, as the code.
        assertEquals("en", PreferenceHelper.getPreferences(activity).getString("pref_language_code", ""))
        assertEquals("TutorialFragment", screen(activity))
        val pager = activity.findViewById<ViewPager2>(R.id.vpTutorial)
        assertEquals(5, pager.adapter!!.itemCount)
        // On pages 0 to 3 of the 5 the action button is invisible; only the last page makes it
        // tappable.
        for (page in 0 until 4) {
            pager.currentItem = page
            idle(1)
            assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.btnTutAction).visibility)
        }
        pager.currentItem = 4
        idle(1)
        click(activity, R.id.btnTutAction)
        returnFromAd(controller)
        assertEquals("HomeFragment", screen(activity))
    }
}
