package app.merge

import android.net.Uri
import com.liulishuo.okdownload.DownloadTask

/**
 * One okdownload part of a media task: the video or the audio stream, or the single file.
 * [headers] holds "referer" (a String) and "cookies" (the Set-Cookie values saved by a parser).
 */
class DownloadChunk(
    val url: String,
    val uri: Uri,
    val wifiRequired: Boolean,
    val tracker: TaskTracker,
    headers: Map<String, Any>
) {
    val task: DownloadTask
    var state: TaskState = TaskState.QUEUED

    init {
        val builder = DownloadTask.Builder(url, uri)
            .setWifiRequired(wifiRequired)
            .setMinIntervalMillisCallbackProcess(300)
            .setPassIfAlreadyCompleted(false)
        val referer = headers["referer"]
        if (referer is String) {
            builder.addHeader("Referer", referer)
        }
        val cookies = headers["cookies"]
        if (cookies is List<*> && cookies.isNotEmpty()) {
            builder.addHeader("Cookie", cookies.joinToString("; ") { it.toString().substringBefore(';') })
        }
        task = builder.build()
    }

    val id: Int
        get() = task.id

    /** Length of the part as the server reported it, 0 while unknown. */
    fun totalBytes(): Long = task.info?.totalLength ?: 0L

    fun downloadedBytes(): Long = task.info?.totalOffset ?: 0L

    fun pause() {
        if (!state.done) {
            state = TaskState.PAUSED
        }
        task.cancel()
    }

    fun cancel() {
        task.cancel()
    }
}
