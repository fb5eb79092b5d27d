/*
 * Robolectric tests of the notifications a download posts when it fails or completes, driven
 * through the home screen by Host against a local SiteServer. The failure cases submit a post
 * link, wait for the quality sheet, and then stop the server so the file fetch fails. They then
 * restart the server on the same port and send the failure notification's only action to retry.
 * Notifications are read from the shadow NotificationManager with the media key as tag: id 2 for
 * the failure and id 1 for the completion. Each check reads DownloadManager's live media list.
 */
package com.video.downloader.noti5

import android.app.NotificationManager
import app.merge.TaskState
import app.preference.PreferenceHelper
import com.all.social.video.downloader.R
import com.video.downloader.DownloadManager
import com.video.downloader.data.MediaInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sites.SiteServer
import testhost.Host

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    /**
     * A var, because the failure tests stop this server and assign a new one started on the same
     * port.
     */
    private var sites = SiteServer.start()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read takes the shadow of the current system service.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @After
    fun stop() {
        Host.close()
        sites.stop()
    }

    /**
     * single() throws unless the list holds exactly one media, so every caller also asserts that
     * no second download appeared.
     */
    private fun media(): MediaInfo = DownloadManager.instance!!.allMediaLiveData.value!!.single()

    /**
     * Host.waitFor gives up silently after 60 s and its result is ignored here, so a timeout shows
     * up only in the assertions that follow.
     */
    private fun waitForEnd(state: TaskState) = Host.waitFor(60) { media().endCause == state.ordinal }

    @Test
    fun aFailureOffersRetryWhichDownloadsTheSameFileAgain() {
        Host.online()
        val controller = Host.openHome()
        Host.submit(controller, sites.url("twitter", "1600000000000000001"))
        // Waiting for the sheet makes sure the post was read before the server goes away.
        Host.sheet(controller.get())
        // The site goes away between reading the post and fetching its file.
        val port = sites.port
        sites.stop()
        Host.pick(controller)
        waitForEnd(TaskState.FAILED)
        val key = media().key
        // The failure notification is expected under the media key as tag and id 2.
        val failed = notifications.getNotification(key, 2)
        assertEquals(app.getString(R.string.noti5_download_failed_msg), failed.extras.getString("android.text"))
        // The same port keeps the URLs taken from the post reachable for the retry.
        sites = SiteServer.start(port = port)
        // single() also asserts the failure notification carries exactly one action.
        failed.actions.single().actionIntent.send()
        waitForEnd(TaskState.COMPLETED)
        // An unchanged key shows the retry reused the failed media rather than adding a new one.
        assertEquals(key, media().key)
        assertEquals(app.getString(R.string.noti5_download_completed_msg), notifications.getNotification(key, 1).extras.getString("android.text"))
    }

    @Test
    fun theRetryOfEachFailureRestartsItsOwnDownload() {
        Host.online()
        val controller = Host.openHome()
        val port = sites.port
        val keys = mutableListOf<String>()
        // Two rounds submit the same link and pick rows 0 and 1 of the sheet, giving two separate
        // failed downloads. Round 1 first restarts the server that round 0 stopped.
        for (row in 0..1) {
            if (row > 0) sites = SiteServer.start(port = port)
            Host.submit(controller, sites.url("twitter", "1600000000000000001"))
            Host.sheet(controller.get())
            sites.stop()
            Host.pick(controller, row)
            val failed = { DownloadManager.instance!!.allMediaLiveData.value!!.filter { it.endCause == TaskState.FAILED.ordinal } }
            // It waits until row + 1 downloads have failed, for example 2 in the second round.
            Host.waitFor(60) { failed().size == row + 1 }
            // The one failed key not yet recorded belongs to this round; single throws if there is
            // none or more than one.
            keys += failed().map { it.key }.single { it !in keys }
        }
        sites = SiteServer.start(port = port)
        // Only the second failure is retried.
        notifications.getNotification(keys[1], 2).actions.single().actionIntent.send()
        val end = { key: String -> DownloadManager.instance!!.findMediaByKey(key)!!.endCause }
        Host.waitFor(60) { end(keys[1]) == TaskState.COMPLETED.ordinal }
        // The first download staying FAILED shows that each notification's retry restarts only its
        // own download.
        assertEquals(listOf(TaskState.FAILED.ordinal, TaskState.COMPLETED.ordinal), keys.map(end))
    }

    @Test
    fun noCompletedNotificationWhenItsSwitchIsOff() {
        // The switch is turned off before home opens, so the completed download must not post.
        PreferenceHelper.getPreferences(app).edit().putBoolean("pref_noti5_download_completed", false).apply()
        Host.online()
        val controller = Host.openHome()
        Host.submit(controller, sites.url("twitter", "1600000000000000001"))
        // Host.pick waits for the sheet itself, so no separate sheet call is needed.
        Host.pick(controller)
        waitForEnd(TaskState.COMPLETED)
        assertNull(notifications.getNotification(media().key, 1))
    }
}
