package app.home

import com.video.downloader.DownloadManager
import com.video.downloader.data.MediaInfo

/**
 * Answer of the cellular confirm dialog for a retried download: true downloads now over the
 * mobile network, false starts it for Wi-Fi and queues the worker that resumes it there.
 */
class CellularDownloadCallback(
    private val repository: DownloadManager,
    private val mediaInfo: MediaInfo,
) : (Boolean) -> Unit {
    override fun invoke(startNow: Boolean) {
        if (startNow) {
            repository.startDownload(mediaInfo, true)
        } else {
            repository.startDownload(mediaInfo, false)
            repository.enqueueWorker(mediaInfo)
        }
    }
}
