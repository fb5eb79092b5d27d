package app.dialog

import analytics.AnalyticsEvents
import android.view.View
import android.widget.EditText
import com.all.social.video.downloader.R
import com.video.downloader.DownloadManager
import com.video.downloader.activity.MainActivity
import org.robolectric.android.controller.ActivityController
import testhost.Host

/** Steps the daily-limit and shop tests share. */
object LimitSteps {
    /** What the start of a later run reads back of an earlier one that saved [count] downloads at [time]. */
    fun earlierRun(count: Long, time: Long = System.currentTimeMillis()) {
        AnalyticsEvents.preferences.edit().putLong("daily_download_count", count).putLong("daily_download_time", time).commit()
        AnalyticsEvents.init(AnalyticsEvents.preferences)
    }

    /** Types [link] on home, taps download and picks the [row]th quality of the sheet. */
    fun pick(controller: ActivityController<MainActivity>, link: String, row: Int = 0) {
        val activity = controller.get()
        activity.findViewById<EditText>(R.id.etInputUrl).setText(link)
        activity.findViewById<View>(R.id.fabDownload).performClick()
        Host.waitFor(1)
        Host.returnFromAd(controller)
        var sheet: DownloadSheetFragment? = null
        Host.waitFor(30) { sheet = activity.supportFragmentManager.fragments.filterIsInstance<DownloadSheetFragment>().firstOrNull(); sheet != null }
        Host.recycler(sheet!!.dialog!!.window!!.decorView)!!.getChildAt(row).performClick()
        Host.waitFor(1)
        Host.returnFromAd(controller)
    }

    fun limit(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentByTag("PopupReachLimitDailyDownload") as ReachLimitDialogFragment?

    fun downloads() = DownloadManager.instance!!.allMediaLiveData.d()!!.size
}
