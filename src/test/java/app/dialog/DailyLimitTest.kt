/*
 * Checks the daily download limit on the home screen. Each test seeds the saved count through
 * LimitSteps.earlierRun and picks a quality for one site link. It then inspects the limit dialog,
 * the number of downloads and the saved count. After each test, ads are set to fill again and the
 * host and site server shut down, so no state carries into the next test.
 */
package app.dialog

import analytics.AnalyticsEvents
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.StandIn
import com.video.downloader.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import sites.SiteServer
import testhost.Host

@RunWith(RobolectricTestRunner::class)
class DailyLimitTest {
    private val sites = SiteServer.start()
    private val prefs get() = AnalyticsEvents.preferences
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000.
     */
    private val day = 86_400_000L

    @After
    fun stop() {
        StandIn.fill = true
        Host.close()
        sites.stop()
    }

    /** Home of a run that starts after an earlier one saved [count] downloads today. */
    private fun startAfter(count: Long): ActivityController<MainActivity> {
        LimitSteps.earlierRun(count)
        Host.online()
        return Host.openHome()
    }

    private fun pick(controller: ActivityController<MainActivity>, row: Int = 0) =
        LimitSteps.pick(controller, sites.url("twitter", "1600000000000000001"), row)

    private fun limit(controller: ActivityController<MainActivity>) = LimitSteps.limit(controller.get())

    /**
     * Reads -1 when no count was ever saved, so that case is told apart from zero.
     */
    private fun count() = prefs.getLong("daily_download_count", -1)

    @Test
    fun pastTheLimitARewardedAdWatchedToTheEndLetsThatDownloadThrough() {
        val controller = startAfter(10)
        pick(controller)
        val dialog = limit(controller)!!
        assertTrue(Host.texts(dialog.binding.root).any { it.contains("10 free downloads") })
        assertEquals(0, LimitSteps.downloads())
        dialog.binding.freeDownloadButton.performClick()
        Host.idle(1)
        // Finishing with true means the reward was earned, so the held-back download goes through
        // and the count rises from 10 to 11.
        assertNotNull(FullScreenAd.getShowing())
        FullScreenAd.finishShowing(true)
        Host.returnFromAd(controller)
        assertEquals(1, LimitSteps.downloads())
        assertEquals(11, count())
    }

    @Test
    fun aRewardedAdClosedEarlyLetsNothingThroughAndWithNoAdTheDownloadGoesAhead() {
        val controller = startAfter(10)
        pick(controller)
        limit(controller)!!.binding.freeDownloadButton.performClick()
        Host.idle(1)
        // No more ads load from here on.
        StandIn.fill = false
        FullScreenAd.finishShowing(false)
        Host.returnFromAd(controller)
        // An ad closed early brings no dialog back and downloads nothing, and the count stays at
        // 10.
        assertNull(limit(controller))
        assertEquals(0, LimitSteps.downloads())
        assertEquals(10, count())
        // With no rewarded ad ready the pick downloads anyway.
        pick(controller)
        assertNull(limit(controller))
        assertEquals(1, LimitSteps.downloads())
        assertEquals(11, count())
    }

    @Test
    fun theCountIsKeptAcrossARestartAndStartsAgainTheNextDay() {
        val controller = startAfter(9)
        // At 9 the first pick is under the limit and raises the count to 10. The second pick, on
        // row 1, then meets the dialog, and closing it leaves only the first download.
        pick(controller)
        assertNull(limit(controller))
        assertEquals(10, count())
        pick(controller, 1)
        limit(controller)!!.binding.closeButton.performClick()
        Host.idle(1)
        assertEquals(1, LimitSteps.downloads())
        // The next day's run: yesterday's ten downloads no longer count.
        LimitSteps.earlierRun(10, System.currentTimeMillis() - day)
        pick(controller, 1)
        assertNull(limit(controller))
        assertEquals(2, LimitSteps.downloads())
        // The count restarts at 1 rather than reaching 11, and the saved time moves into the
        // current day.
        assertEquals(1, count())
        assertTrue(System.currentTimeMillis() - prefs.getLong("daily_download_time", 0) < day)
    }
}
