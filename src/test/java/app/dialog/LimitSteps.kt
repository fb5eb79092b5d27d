package app.dialog

import analytics.AnalyticsEvents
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
        Host.submit(controller, link)
        Host.pick(controller, row)
    }

    fun limit(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentByTag("PopupReachLimitDailyDownload") as ReachLimitDialogFragment?

    fun downloads() = DownloadManager.instance!!.allMediaLiveData.value!!.size
}
