/*
 * End-to-end Robolectric tests of the home screen's link flow against a local SiteServer. A link
 * is typed or shared, and the site parser's qualities appear in a bottom sheet. Picking a row
 * downloads into the MediaStore provider, and the file shows in the home list. Unsupported links
 * and a missing network each get their own dialog. The logged "check_link" event's reason tells
 * the outcomes apart.
 */
package hg

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.merge.TaskState
import com.all.social.video.downloader.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.video.downloader.DownloadManager
import com.video.downloader.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import sites.SiteServer
import testhost.Host

@RunWith(RobolectricTestRunner::class)
class DownloadFromLinkTest {
    private val sites = SiteServer.start()

    @After
    fun stop() {
        Host.close()
        sites.stop()
    }

    private fun qualities(activity: MainActivity): Int {
        // The sheet is dismissed after counting, so that Host.sheet, which returns the first
        // bottom sheet, finds the next link's sheet rather than this one.
        val sheet = Host.sheet(activity)!!
        val count = Host.recycler(sheet.dialog!!.window!!.decorView)!!.adapter!!.itemCount
        sheet.dismiss()
        Host.idle(1)
        return count
    }

    /** The reason of the last link check logged; the event is the same for a success and a failure. */
    private fun linkCheck() = FirebaseAnalytics.events.last { it.first == "check_link" }.second!!.getString("reason")

    @Test
    fun aTypedLinkIsDownloadedInTheQualityPicked() {
        Host.online()
        val controller = Host.openHome()
        val activity = controller.get()
        Host.submit(controller, sites.url("twitter", "1600000000000000001"))
        val list = Host.recycler(Host.sheet(activity)!!.dialog!!.window!!.decorView)!!
        // The Twitter post yields two quality rows.
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("succeed_get_data", linkCheck())
        // Child 0 is the first quality row shown.
        list.getChildAt(0).performClick()
        Host.waitFor(1)
        // An ad may cover the activity after the pick, so the test returns from it before the
        // download's end is checked.
        Host.returnFromAd(controller)
        val manager = DownloadManager.instance!!
        // It stops on either end cause, so a failure is reported right away instead of after the
        // timeout.
        Host.waitFor(60) { manager.allMediaLiveData.value!!.any { it.endCause == TaskState.COMPLETED.ordinal || it.endCause == TaskState.FAILED.ordinal } }
        val media = manager.allMediaLiveData.value!!.single()
        assertEquals(TaskState.COMPLETED.ordinal, media.endCause)
        // The saved file is expected as a MediaStore content uri.
        assertTrue(media.localUri.startsWith("content://media/"))
        val rows = Host.texts(activity.findViewById<RecyclerView>(R.id.rvList))
        // The row texts are the failure message, so a mismatch shows what the list held.
        assertTrue(rows.toString(), rows.any { it.startsWith("video_") && it.endsWith(".mp4") })
    }

    @Test
    fun aSharedLinkAndEachOtherSiteListTheirQualities() {
        Host.online()
        // An ACTION_SEND text share arrives the same way another app's share does.
        val shared = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, sites.url("instagram", "CxSAMPLE01"))
        val controller = Host.openHome(shared)
        // The Instagram post offers one quality.
        assertEquals(1, qualities(controller.get()))
        // The progressive post gives its HD source as hd_src and its SD source as a quoted "sd_src" key.
        Host.submit(controller, sites.url("facebook", "1000000000000002"))
        assertEquals(2, qualities(controller.get()))
        // A TikTok post gives its video and its sound.
        Host.submit(controller, sites.url("tiktok", "7211746067635866906"))
        assertEquals(2, qualities(controller.get()))
    }

    @Test
    fun anUnsupportedLinkAndNoNetworkAreEachTold() {
        Host.online()
        val controller = Host.openHome()
        Host.submit(controller, "https://example.com/watch?v=1")
        // The unsupported link is answered by a bottom sheet whose class is InvalidUrlDialog.
        assertEquals("InvalidUrlDialog", Host.sheet(controller.get())!!.javaClass.simpleName)
        Host.sheet(controller.get())!!.dismiss()
        // With no active network, the submit shows the no-internet message and logs
        // error_no_network.
        Host.offline()
        Host.submit(controller, sites.url("twitter", "1600000000000000001"))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(dialog.context.getString(R.string.no_internet_msg), dialog.findViewById<TextView>(android.R.id.message).text.toString())
        assertEquals("error_no_network", linkCheck())
    }
}
