package com.video.downloader.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.preference.PreferenceHelper
import com.all.social.video.downloader.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun screen(activity: MainActivity) =
        activity.supportFragmentManager.fragments.last { it.isVisible }.javaClass.simpleName

    private fun click(activity: MainActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle(1)
    }

    /** A full-screen ad covers the activity while it shows; the screen changes once it is back. */
    private fun returnFromAd(controller: ActivityController<MainActivity>) {
        controller.pause().resume()
        idle(1)
    }

    @Test
    fun firstOpenPicksALanguageThenTutorialThenHome() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        idle(1)
        assertEquals("SelectLanguageFragment", screen(activity))
        val list = activity.findViewById<RecyclerView>(R.id.list)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { row -> texts(row).contains("Deutsch") }.performClick()
        click(activity, R.id.ivDone)
        returnFromAd(controller)
        assertEquals("de", PreferenceHelper.getPreferences(activity).getString("pref_language_code", ""))
        assertEquals("de", activity.resources.configuration.locales[0].language)
        assertEquals("TutorialFragment", screen(activity))
        click(activity, R.id.btnSkipTut)
        assertEquals("HomeFragment", screen(activity))
    }

    @Test
    fun laterOpenShowsLoadingForTheConfiguredTimeThenHome() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        PreferenceHelper.getPreferences(app).edit().putString("pref_language_code", "en").apply()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals("LoadingFragment", screen(controller.get()))
        idle(6)
        returnFromAd(controller)
        assertEquals("HomeFragment", screen(controller.get()))
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
