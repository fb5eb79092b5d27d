/*
 * Tests back navigation and quitting in MainActivity. One test walks home, history, settings and
 * the language picker, then back again, and finishes from home. Another checks that back is
 * ignored on the picker at first open, and a third covers the exit-confirm dialog. remote writes
 * values straight into the activated cache, and the @After hook empties it. shows and back close
 * any full-screen ad through Host.returnFromAd before they check the screen, since a navigation
 * can wait behind an interstitial.
 */
package com.video.downloader.activity

import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import app.home.DownloadedHistoryFragment
import com.all.social.video.downloader.R
import com.google.android.gms.internal.ads.hf_2
import configcache.ConfigValues
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import testhost.Host
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class BackAndQuitTest {
    @After
    fun noRemoteValues() {
        hf_2.a().g.activatedCache.container = null
    }

    /** Remote config as fetched and activated: [key] set to [value]. */
    private fun remote(key: String, value: String) {
        // Only key is set; the other ConfigValues arguments are the current date and empty JSON.
        hf_2.a().g.activatedCache.d(ConfigValues(JSONObject().put(key, value), Date(), JSONArray(), JSONObject()))
    }

    private fun shows(controller: ActivityController<MainActivity>, screen: String) {
        Host.returnFromAd(controller)
        assertEquals(screen, Host.screen(controller.get()))
    }

    private fun back(controller: ActivityController<MainActivity>, screen: String) {
        controller.get().onBackPressed()
        shows(controller, screen)
    }

    @Test
    fun backWalksLanguageSettingsHistoryBackToHomeThenFinishes() {
        val controller = Host.openHome()
        val activity = controller.get()
        activity.findViewById<View>(R.id.ivDownload).performClick()
        shows(controller, "DownloadedHistoryFragment")
        (activity.supportFragmentManager.fragments.last() as DownloadedHistoryFragment).binding.infoIcon.performClick()
        shows(controller, "SettingsFragment")
        // The settings rows are in the RecyclerView inside container.
        val list = Host.recycler(activity.findViewById(R.id.container))!!
        // The Language row can be below the visible rows, so the list is scrolled to its last item
        // and idled so that row binds.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        Host.idle(1)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { Host.texts(it).contains("Language") }.performClick()
        shows(controller, "SelectLanguageFragment")

        back(controller, "SettingsFragment")
        back(controller, "DownloadedHistoryFragment")
        back(controller, "HomeFragment")
        // After using home, the first back only warns.
        activity.onBackPressed()
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backOnTheFirstOpensLanguagePickerIsIgnored() {
        // Built directly, with no saved language, so this is a first open and shows the picker.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        Host.idle(1)
        assertEquals("SelectLanguageFragment", Host.screen(controller.get()))
        controller.get().onBackPressed()
        Host.idle(1)
        assertEquals("SelectLanguageFragment", Host.screen(controller.get()))
        assertFalse(controller.get().isFinishing)
    }

    @Test
    fun withExitConfirmOnBackFromHomeAsksFirstCancelStaysExitFinishes() {
        remote("exit_confirm_popup", "true")
        val controller = Host.openHome()
        val activity = controller.get()
        // Each call presses back on home and returns a button of the "PopupConfirmQuit" dialog;
        // the cast throws if no such dialog is open.
        fun quitButton(id: Int): Button {
            activity.onBackPressed()
            Host.idle(1)
            val quit = activity.supportFragmentManager.findFragmentByTag("PopupConfirmQuit") as DialogFragment
            return quit.dialog!!.findViewById(id)
        }
        val cancel = quitButton(R.id.btn_cancel)
        assertEquals("Cancel", cancel.text.toString())
        cancel.performClick()
        Host.idle(1)
        // Cancel removes the dialog fragment, and the activity stays open.
        assertNull(activity.supportFragmentManager.findFragmentByTag("PopupConfirmQuit"))
        assertFalse(activity.isFinishing)
        val exit = quitButton(R.id.btn_exit)
        assertEquals("Exit", exit.text.toString())
        exit.performClick()
        Host.idle(1)
        assertTrue(activity.isFinishing)
    }
}
