/*
 * Robolectric tests of the confirmation shown when a quality is picked on a metered mobile network
 * while the Wi-Fi-only setting is on. Choosing the negative button must queue a WorkManager job
 * tagged with the media key and constrained to an unmetered network. The job runs once the test
 * switches to Wi-Fi and replays the network callbacks by hand. The positive button must start the
 * download at once. Both paths wait on DownloadManager's live media list for the end cause.
 */
package com.video.downloader.work

import android.content.DialogInterface
import android.app.NotificationManager
import android.net.ConnectivityManager
import androidx.appcompat.app.AlertDialog
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.dialog.DownloadConfirmDialog
import app.merge.TaskState
import com.video.downloader.DownloadManager
import com.video.downloader.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import sites.SiteServer
import testhost.Host
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class WifiOnlyTest {
    private val sites = SiteServer.start()

    @After
    fun stop() {
        Host.close()
        sites.stop()
    }

    /** On a metered network with Wi-Fi only on (its default), picking a quality asks first. */
    private fun pickOnMobileData(): Pair<ActivityController<MainActivity>, DownloadConfirmDialog> {
        // wifi = false gives a cellular network without the not-metered capability.
        Host.online(wifi = false)
        val controller = Host.openHome()
        Host.submit(controller, sites.url("twitter", "1600000000000000001"))
        Host.pick(controller)
        // single() asserts that exactly one confirmation dialog is among the fragments.
        return controller to controller.get().supportFragmentManager.fragments.filterIsInstance<DownloadConfirmDialog>().single()
    }

    /**
     * It waits up to 60 s for any media to end as completed or failed, and returns the first such
     * media, or null if none ended.
     */
    private fun ended(): com.video.downloader.data.MediaInfo? {
        val done = listOf(TaskState.COMPLETED.ordinal, TaskState.FAILED.ordinal)
        Host.waitFor(60) { DownloadManager.instance!!.allMediaLiveData.value!!.any { it.endCause in done } }
        return DownloadManager.instance!!.allMediaLiveData.value!!.firstOrNull { it.endCause in done }
    }

    @Test
    fun laterOnWifiQueuesTheDownloadUntilTheNetworkIsUnmetered() {
        val (_, confirm) = pickOnMobileData()
        (confirm.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Called without a condition, waitFor just runs two seconds of real and looper time.
        Host.waitFor(2)
        val app = RuntimeEnvironment.getApplication()
        val key = DownloadManager.instance!!.allMediaLiveData.value!!.single().key
        // The job is found by the tag "download_" plus the media key; single() asserts there is
        // exactly one.
        val work = WorkManager.getInstance(app).getWorkInfosByTag("download_$key").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        val specs = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
        // The work spec is read on a separate single thread, off the main looper.
        val network = Executors.newSingleThreadExecutor().submit<NetworkType> { specs.getWorkSpec(work.id.toString())!!.constraints.requiredNetworkType }
        // An UNMETERED constraint holds the job until a Wi-Fi-like network is active.
        assertEquals(NetworkType.UNMETERED, network.get())
        // The Wi-Fi-only start fails on the metered network by policy, which posts no notification.
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size)
        // The device joins a Wi-Fi network and tells the apps that listen.
        Host.online(wifi = true)
        // Changing the shadow network alone does not notify listeners, so each registered callback
        // is called with the new network and its capabilities.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        for (callback in shadowOf(connectivity).networkCallbacks) {
            callback.onAvailable(connectivity.activeNetwork!!)
            callback.onCapabilitiesChanged(connectivity.activeNetwork!!, connectivity.getNetworkCapabilities(connectivity.activeNetwork)!!)
        }
        Host.waitFor(60) { DownloadManager.instance!!.allMediaLiveData.value!!.single().endCause == TaskState.COMPLETED.ordinal }
        // The assertion is needed because waitFor does not fail on timeout.
        assertEquals(TaskState.COMPLETED.ordinal, DownloadManager.instance!!.allMediaLiveData.value!!.single().endCause)
    }

    @Test
    fun downloadNowStartsOnMobileData() {
        val (_, confirm) = pickOnMobileData()
        (confirm.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // ended()!! throws if nothing ended within 60 s.
        assertEquals(TaskState.COMPLETED.ordinal, ended()!!.endCause)
    }
}
