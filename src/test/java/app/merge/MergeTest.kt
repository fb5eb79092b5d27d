package app.merge

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import com.google.firebase.analytics.FirebaseAnalytics
import com.video.downloader.DownloadManager
import com.video.downloader.activity.MainActivity
import com.video.downloader.data.MediaInfo
import com.video.downloader.ffmpeg.FFmpegFeatureModuleImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowStatFs
import sites.SiteServer
import testhost.Host
import java.io.File

private fun ffprobe(file: File, entries: String): String {
    val process = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", file.path).start()
    return process.inputStream.readBytes().decodeToString().trim().also { process.waitFor() }
}

/** The file of a MediaStore row. */
private fun file(uri: String): File {
    RuntimeEnvironment.getApplication().contentResolver.query(Uri.parse(uri), arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!.use {
        it.moveToFirst()
        return File(it.getString(0))
    }
}

/** The device's media framework, which Robolectric lacks: reads a file's duration (ms) as ffprobe does. */
@Implements(MediaMetadataRetriever::class)
class ProbingRetriever {
    private var source: File? = null

    @Implementation
    fun setDataSource(context: Context, uri: Uri) {
        source = file(uri.toString())
    }

    @Implementation
    fun extractMetadata(key: Int): String? = source?.takeIf { key == MediaMetadataRetriever.METADATA_KEY_DURATION }
        ?.let { (ffprobe(it, "format=duration").toDouble() * 1000).toLong().toString() }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ProbingRetriever::class])
class MergeTest {
    private var sites: SiteServer? = null
    private lateinit var controller: ActivityController<MainActivity>
    private val states = mutableListOf<TaskState>()
    private val cache = RuntimeEnvironment.getApplication().let { it.externalCacheDir ?: it.cacheDir }

    @After
    fun stop() {
        Host.close()
        sites?.stop()
    }

    /** Home on a network with Wi-Fi, on the device's free storage. */
    private fun open() {
        Host.online()
        controller = Host.openHome()
        val manager = DownloadManager.instance!!
        // The home list hears of each change of a row; note the task's state at each.
        val home = manager.mediaListener
        manager.mediaListener = { media -> manager.getTask(media)?.let { states += it.state }; home?.invoke(media) }
    }

    /** Picks [rows] of the sheet of [link] as a user does; returns those downloads (newest first) once they have ended. */
    private fun download(link: String, vararg rows: Int): List<MediaInfo> {
        val all = DownloadManager.instance!!.allMediaLiveData
        val ended = { all.value!!.count { it.endCause == TaskState.COMPLETED.ordinal || it.endCause == TaskState.FAILED.ordinal } }
        val before = ended()
        for (row in rows) {
            Host.submit(controller, link)
            Host.pick(controller, row)
        }
        Host.waitFor(90) { ended() == before + rows.size }
        return all.value!!.take(rows.size)
    }

    private fun lastFailure() = FirebaseAnalytics.events.last { it.first == "download_link_failed" }.second!!.getString("reason")

    @Test
    fun bothQualitiesOfADashPostAreDownloadedInTwoPartsAndMerged() {
        val server = SiteServer.start().also { sites = it }
        open()
        // Both share the audio stream, whose parts must not overwrite each other.
        val media = download(server.url("facebook", "1000000000000001"), 0, 1).sortedBy { it.resolutionLabel }
        assertEquals(listOf("360p", "720p"), media.map { it.resolutionLabel })
        assertTrue(states.toString(), TaskState.MERGING in states)
        for (item in media) {
            assertEquals(item.fileName, TaskState.COMPLETED.ordinal, item.endCause)
            assertTrue(item.fileName.endsWith(".mkv"))
            val merged = file(item.localUri)
            // One file with the video of the quality picked and the audio.
            assertEquals("video,${item.resolutionLabel.dropLast(1)}\naudio", ffprobe(merged, "stream=codec_type,height"))
            assertEquals(merged.length(), item.totalBytes)
            // The duration read from the merged file (the page said 3000).
            assertEquals((ffprobe(merged, "format=duration").toDouble() * 1000).toLong(), item.durationMs)
        }
        assertEquals(emptyList<String>(), File(cache, "merge").list()!!.toList())
    }

    @Test
    fun aFullDiskOrAMergeThatFfmpegCannotDoMarksTheDownloadFailed() {
        // A post whose video the site serves in sizes that x264 cannot encode: the bytes are no video.
        val catalogue = File.createTempFile("catalogue", ".txt")
        catalogue.writeText("facebook | 1000000000000009 | Sample Page | Broken stream | 1279x719,639x359 | dash\n")
        val server = SiteServer.start(catalogue).also { sites = it; catalogue.delete() }
        val link = server.url("facebook", "1000000000000009")
        // No free space where the parts go (the app's cache): okdownload cannot pre-allocate them.
        open()
        ShadowStatFs.registerStats(cache, 1_000_000, 0, 0)
        assertEquals(TaskState.FAILED.ordinal, download(link, 1).single().endCause)
        assertEquals("pre_allocate_exception", lastFailure())
        ShadowStatFs.unregisterStats(cache)
        val media = download(link, 0).single()
        assertTrue(states.toString(), TaskState.MERGING in states)
        assertEquals(TaskState.FAILED.ordinal, media.endCause)
        assertEquals("merge_failed_result", lastFailure())
        // The downloaded parts stay for a retry, and the next merge can run.
        val task = DownloadManager.instance!!.getTask(media)!!
        assertTrue(File(task.videoPath).length() > 0 && File(task.audioPath).length() > 0)
        assertEquals(null, MergeTaskManager.currentTask)
    }

    @Test
    fun ffmpegReadsADecimalDurationAndACopyThatFailsIsNoMerge() {
        val dir = File(cache, "parts").apply { mkdirs() }
        fun make(name: String, vararg args: String) = File(dir, name).also {
            ProcessBuilder(listOf("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i") + args + it.path).start().waitFor()
        }
        val video = make("v.mp4", "testsrc=size=64x48:rate=10:duration=1.5", "-pix_fmt", "yuv420p")
        val audio = make("a.m4a", "sine=duration=1.5")
        val ffmpeg = FFmpegFeatureModuleImpl()
        // ffprobe says 1.500000 seconds.
        assertEquals(1L, ffmpeg.getLocalMediaDuration(video.path))
        // A file output (below Android 10) whose folder cannot be made: a file holds its name.
        val folder = File(dir, "Download").apply { writeText("") }
        val result = ffmpeg.merge(RuntimeEnvironment.getApplication(), video.path, audio.path, Uri.fromFile(File(folder, "clip.mkv")))
        assertEquals("merge_failed_on_copy" to false, result.errorCode to result.success)
    }
}
