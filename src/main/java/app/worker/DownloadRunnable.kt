package app.worker

import com.video.downloader.DownloadManager
import com.video.downloader.data.MediaInfo
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Background work for one media item of the download sheet. Mode 1 asks the server for the size
 * of the item (video plus audio part, by a HEAD request each) and hands it to the listener when
 * it is known.
 */
class DownloadRunnable(
    private val mode: Int,
    private val listener: (Long) -> Unit,
    private val downloadManager: DownloadManager,
    private val mediaInfo: MediaInfo
) : Runnable {

    override fun run() {
        if (mode != 1) return
        var total = 0L
        for (url in listOf(mediaInfo.videoUrl, mediaInfo.audioUrl)) {
            if (url.isEmpty()) continue
            val length = contentLength(url)
            if (length <= 0) return
            total += length
        }
        if (total > 0) {
            listener(total)
        }
    }

    private fun contentLength(url: String): Long {
        return try {
            client.newCall(Request.Builder().url(url).head().build()).execute().use { response ->
                if (response.isSuccessful) response.header("Content-Length")?.toLongOrNull() ?: -1L else -1L
            }
        } catch (e: Exception) {
            -1L
        }
    }

    companion object {
        private val client = OkHttpClient()
    }
}
