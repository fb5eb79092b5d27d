package com.video.downloader.activity

import analytics.AnalyticsEvents
import android.os.Bundle
import android.os.ResultReceiver
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.preference.PreferenceHelper
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testhost.Host

/** The Play Store's review answer is the host's (testhost.PlayStoreReview, for every test and the start). */
@RunWith(RobolectricTestRunner::class)
class RatingTest {
    private val prefs get() = PreferenceHelper.getPreferences(RuntimeEnvironment.getApplication())

    /** Opens the app with [downloads] made today, presses back on home and returns the rate dialog. */
    private fun openAndBack(downloads: Long): Pair<ActivityController<MainActivity>, AlertDialog?> {
        prefs.edit().putLong("daily_download_count", downloads).apply()
        val controller = Host.openHome()
        controller.get().onBackPressed()
        Host.idle(1)
        val fragment = controller.get().supportFragmentManager.findFragmentByTag("FragmentRating")
        return controller to (fragment as DialogFragment?)?.dialog as AlertDialog?
    }

    private fun close(controller: ActivityController<MainActivity>) {
        assertTrue(controller.get().isFinishing)
        controller.pause().stop().destroy()
    }

    @Test
    fun backFromHomeAsksForARatingAndRateRunsTheInAppReview() {
        close(openAndBack(2).first)
        val before = System.currentTimeMillis()
        val (controller, dialog) = openAndBack(2)
        val activity = controller.get()
        assertTrue(dialog!!.isShowing)
        assertFalse(activity.isFinishing)
        assertTrue(prefs.getLong("last_ask_rating_time", 0L) in before..System.currentTimeMillis())

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.idle(1)
        val flow = shadowOf(activity).nextStartedActivity
        assertEquals(PlayCoreDialogWrapperActivity::class.java.name, flow.component!!.className)
        assertFalse(activity.isFinishing)
        // The review dialog activity answers once the user is done with the review card.
        flow.getParcelableExtra<ResultReceiver>("result_receiver")!!.send(1, Bundle())
        Host.idle(1)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theAskWaitsForTwoOpensTwoDownloadsAndTwoDaysAfterTheLastAsk() {
        // First open: two downloads, but the review is asked for from the second open on.
        openAndBack(2).let { (c, d) -> assertNull(d); close(c) }
        // Second open with one download today: no ask.
        openAndBack(1).let { (c, d) -> assertNull(d); close(c) }
        // Two downloads: asked; Later closes the app.
        openAndBack(2).let { (c, d) -> d!!.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); Host.idle(1); close(c) }
        // A day after that ask: not asked again.
        AnalyticsEvents.lastAskRatingTime -= 86_400_000L
        openAndBack(2).let { (c, d) -> assertNull(d); close(c) }
        // Two days after it: asked again; No closes the app.
        AnalyticsEvents.lastAskRatingTime -= 86_400_000L
        openAndBack(2).let { (c, d) -> d!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); Host.idle(1); close(c) }
    }
}
