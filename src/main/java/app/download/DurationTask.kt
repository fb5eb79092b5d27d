package app.download

import com.video.downloader.DownloadManager
import com.video.downloader.data.MediaInfo

/** Reads the duration of a downloaded file in the background and hands it to the callback. */
class DurationTask(
    private val downloadManager: DownloadManager,
    private val mediaInfo: MediaInfo,
    private val callback: (Long) -> Unit
) : Runnable {
    override fun run() {
        val duration = downloadManager.getDuration(mediaInfo)
        if (duration > 0) {
            callback(duration)
        }
    }
}
