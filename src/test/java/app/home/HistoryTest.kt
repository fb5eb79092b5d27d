/*
 * Drives the downloaded-history screen of MainActivity under Robolectric. Each test brings home
 * online and downloads posts served by a SiteServer through MediaUrlResolver and DownloadManager.
 * It then opens the history by its icon and acts on rows as a user would. The private helpers
 * share the controller and history fields, so historyWith or openHistory must run before row,
 * keys, choose or tap can reach a view. Assertions check the adapter's keys, the files on disk,
 * dialogs found by fragment tag and the intents the activity started.
 */
package app.home

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import app.media.MediaUrlResolver
import app.util.TimeUtils
import com.all.social.video.downloader.R
import com.video.downloader.DownloadManager
import com.video.downloader.activity.MainActivity
import com.video.downloader.adapter.DownloadMediaInfoTaskAdapter
import com.video.downloader.data.MediaInfo
import com.video.downloader.player.PlayerActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import sites.SiteServer
import testhost.Host
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own server, which stop()
     * shuts after Host.close().
     */
    private val sites = SiteServer.start()
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var history: DownloadedHistoryFragment
    /**
     * A getter rather than a stored value, so it keeps following the controller that historyWith
     * assigns.
     */
    private val activity get() = controller.get()

    @After fun stop() = Host.close().also { sites.stop() }

    /** A completed download of the first quality of a post, started as the sheet's pick does. */
    private fun download(site: String, id: String): MediaInfo {
        // The result entry is created before checkUrl starts parsing, and the same url is then
        // polled.
        val url = sites.url(site, id).also { MediaUrlResolver.getOrCreateResult(it); MediaUrlResolver.checkUrl(it) }
        // The parse outcome is not asserted here; a post that yields no media makes first() throw
        // on the empty list.
        Host.waitFor(30) { MediaUrlResolver.getResult(url).status != 1 }
        val media = MediaUrlResolver.getResult(url).mediaInfos.first()
        // The returned MediaInfo is polled below, so the download must mark this same object
        // completed.
        DownloadManager.instance!!.startDownload(media, true)
        // The site name is the assertion message, so a timeout names the post that did not finish.
        assertTrue(site, Host.waitFor(60) { media.isCompleted() })
        return media
    }

    /** Home with these posts downloaded, then the history opened by its icon. */
    private fun historyWith(vararg posts: Pair<String, String>): List<MediaInfo> {
        Host.online()
        controller = Host.openHome()
        // All downloads finish before the history opens, and the returned list keeps the order of
        // the posts, which the callers destructure.
        return posts.map { download(it.first, it.second) }.also { openHistory() }
    }
    private fun openHistory() {
        tap(activity.window.decorView, R.id.ivDownload)
        Host.returnFromAd(controller)
        // The fragment manager can still hold an earlier history after it was left and reopened.
        // last { isVisible } takes the one on screen and throws if none is.
        history = activity.supportFragmentManager.fragments.filterIsInstance<DownloadedHistoryFragment>().last { it.isVisible }
    }
    /**
     * A set, so the checks ignore the order of the rows.
     */
    private fun keys() = history.adapter.items.map { it.key }.toSet()
    private fun file(media: MediaInfo) = File(DownloadManager.resolveFilePath(media))
    private fun texts(view: View, vararg ids: Int) = ids.map { view.findViewById<TextView>(it).text.toString() }

    /** The more-options popup: 0 list, 1 grid, 2 detail, 3 delete all. */
    private fun choose(option: Int) {
        history.binding.ivMore.performClick()
        // The list order must match the option numbers in the comment above.
        val ids = listOf(R.id.tvSwitchViewListTitle, R.id.tvSwitchViewGridTitle, R.id.tvSwitchViewDetailTitle, R.id.tvDeleteAllFiles)
        tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, ids[option])
    }
    /**
     * The position comes from computedItems, the rows as shown. A key missing from them gives -1,
     * and the lookup below then fails on !!.
     */
    private fun row(media: MediaInfo): View = history.adapter.computedItems.indexOfFirst { it.key == media.key }.let {
        // RecyclerView binds holders only near the viewport, so the row is scrolled to and the
        // layout idled before its holder is read.
        history.binding.rvList.scrollToPosition(it).also { Host.idle(1) }
        history.binding.rvList.findViewHolderForAdapterPosition(it)!!.itemView
    }
    private fun tap(view: View, id: Int) {
        // Emptied first, so a later nextStartedActivity returns what this tap started.
        shadowOf(activity).clearNextStartedActivities()
        view.findViewById<View>(id).performClick()
        Host.idle(1)
    }
    private fun confirm(ok: Boolean) = (ShadowDialog.getLatestDialog() as AlertDialog)
        .getButton(if (ok) AlertDialog.BUTTON_POSITIVE else AlertDialog.BUTTON_NEGATIVE).performClick().also { Host.waitFor(3) }
    private fun dialog(tag: String) = (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.window!!.decorView
    /** Types [name] in the open rename dialog and taps OK; the error line it shows. */
    private fun rename(name: String) = ShadowDialog.getLatestDialog().window!!.decorView.let {
        it.findViewById<EditText>(R.id.editName).setText(name)
        tap(it, R.id.tvOK)
        Host.waitFor(2)
        texts(it, R.id.tvError)
    }
    private fun sent(media: MediaInfo) {
        // A share shown through a chooser carries the send intent in EXTRA_INTENT; a direct send
        // is used as it is.
        val send = shadowOf(activity).nextStartedActivity.let { it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: it }
        // One pair comparison checks both the action and that the stream is the row's MediaStore
        // uri.
        assertEquals(Intent.ACTION_SEND to Uri.parse(media.localUri), send.action to send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun historyListsTheDownloadsKeepsItsViewSharesAndDeletesAll() {
        // single() also asserts that exactly one download was made.
        val clip = historyWith("instagram" to "CxSAMPLE01").single()
        // A download that completes while the history is open joins it.
        val tweet = download("twitter", "1600000000000000001")
        // A second post finishing after the history opened must appear in the adapter without a
        // reopen.
        assertTrue(Host.waitFor(10) { keys() == setOf(clip.key, tweet.key) })
        // Each row's title is the file name of its download.
        for (media in listOf(clip, tweet)) assertEquals(listOf(media.fileName), texts(row(media), R.id.tvTitle))
        choose(1)
        // Leaving and reopening the history shows that the grid choice outlives the fragment.
        tap(history.requireView(), R.id.ivBack)
        Host.returnFromAd(controller)
        openHistory()
        // The grid is rebuilt with 3 columns.
        assertEquals(3, (history.binding.rvList.layoutManager as GridLayoutManager).spanCount)
        choose(0)
        assertFalse(history.binding.rvList.layoutManager is GridLayoutManager)
        // The share button of the first post's row.
        tap(row(clip), R.id.btnShare)
        sent(clip)
        val files = listOf(file(clip), file(tweet))
        assertTrue(files.all { it.exists() })
        choose(3)
        confirm(true)
        // After confirming delete all, the list is empty and neither file is left on disk.
        assertEquals(emptySet<String>() to listOf(false, false), keys() to files.map { it.exists() })
        // The MediaStore row of the deleted file is gone as well, not just the file.
        assertEquals(0, activity.contentResolver.query(Uri.parse(tweet.localUri), null, null, null, null)!!.use { it.count })
    }

    @Test
    fun infoShowsTheFileAndRenameKeepsTheExtensionOrSaysWhyNot() {
        // The two downloads come back in the order of the posts, so clip is the first and tweet
        // the second.
        val (clip, tweet) = historyWith("instagram" to "CxSAMPLE01", "twitter" to "1600000000000000001")
        // The post gave no duration: the device's decoder reads it from the file when info opens.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(activity, Uri.parse(clip.localUri)), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000")
        tap(row(clip), R.id.btnInfo)
        val info = dialog("DialogMediaInfoDetail")
        // In order: name, full path, size formatted as the adapter does, the duration set above,
        // and quality.
        assertEquals(listOf(clip.fileName, file(clip).path, DownloadMediaInfoTaskAdapter.formatFileSize(activity, file(clip).length()), TimeUtils.formatDuration(4000), clip.quality),
            texts(info, R.id.tvFileName, R.id.tvPath, R.id.tvFileSize, R.id.tvDuration, R.id.tvFileQuality))
        tap(info, R.id.btnRename)
        // A name containing a dot is refused with the invalid-name message.
        assertEquals(listOf(activity.getString(R.string.file_name_invalid)), rename("holiday.clip"))
        // The extension is kept from the name before renaming and is added back to the typed name.
        val extension = clip.fileName.substringAfterLast('.')
        rename("Holiday clip")
        assertEquals("Holiday clip.$extension", clip.fileName)
        // The dialog, the file on disk and the list row all show the new name.
        assertEquals(List(3) { clip.fileName }, texts(info, R.id.tvFileName) + file(clip).name + texts(row(clip), R.id.tvTitle))
        tap(row(tweet), R.id.btnInfo)
        tap(dialog("DialogMediaInfoDetail"), R.id.btnRename)
        // Renaming the second post to a name already taken is refused with the taken message.
        assertEquals(listOf(activity.getString(R.string.file_taken)), rename("Holiday clip"))
    }

    @Test
    fun theMoreActionsSheetOpensEachSitesPostPlaysSharesAndDeletesOne() {
        // Four posts, one per site, in the order of the links below.
        val posts = historyWith("facebook" to "1000000000000002", "instagram" to "CxSAMPLE01", "tiktok" to "7211746067635866906", "twitter" to "1600000000000000001")
        // The detail view, whose rows carry the more-actions button.
        choose(2)
        // Opens the sheet from a row's more button, then taps the given action in it.
        fun sheet(media: MediaInfo, action: Int) = tap(row(media), R.id.ivMore).also { tap(dialog("DialogMoreActionMediaInfo"), action) }
        // Patterns, not plain strings: the query mark is escaped, and \d+ matches any numeric user
        // in the TikTok link.
        val links = listOf("https://www.facebook.com/watch\\?v=1000000000000002", "https://www.instagram.com/p/CxSAMPLE01",
            "https://tiktok.com/@\\d+/video/7211746067635866906", "https://twitter.com/user/status/1600000000000000001")
        // A phone with a browser and none of the sites' apps: each post opens in the browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // An app that only handles https VIEW intents, so each link resolves to it alone.
        val browser = ComponentName("com.example.browser", "com.example.browser.Browser")
        shadowOf(activity.packageManager).addActivityIfNotPresent(browser)
        shadowOf(activity.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        for ((media, link) in posts.zip(links)) {
            sheet(media, R.id.tvOpenInBrowser)
            // A null package means no site app was targeted and the system picks the browser.
            shadowOf(activity).nextStartedActivity.let { assertTrue(it.dataString, it.action == Intent.ACTION_VIEW && Regex(link).matches(it.dataString!!) && it.`package` == null) }
        }
        // Unresolved activities are accepted again, so the player can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false)
        sheet(posts[0], R.id.tvPlay)
        // The player is started with the row's MediaStore uri in the path extra.
        shadowOf(activity).nextStartedActivity.let { assertEquals(PlayerActivity::class.java.name to posts[0].localUri, it.component!!.className to it.getStringExtra("path")) }
        sheet(posts[1], R.id.tvShare)
        sent(posts[1])
        val deleted = file(posts[2])
        sheet(posts[2], R.id.tvDelete)
        // Cancelling the confirmation keeps all four rows.
        confirm(false)
        assertEquals(4, keys().size)
        sheet(posts[2], R.id.tvDelete)
        confirm(true)
        // Confirming removes only that post's key and its file.
        assertEquals(posts.map { it.key }.toSet() - posts[2].key to false, keys() to deleted.exists())
    }
}
