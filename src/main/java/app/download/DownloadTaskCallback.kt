package app.download

import com.google.common.util.concurrent.ListenableFuture
import com.video.downloader.DownloadManager
import com.video.downloader.data.MediaInfo

/**
 * Runs when a new download's row is inserted: the media joins the history list and its task
 * starts. A failed insert starts nothing.
 */
class DownloadTaskCallback(
    private val future: ListenableFuture<List<Long>>,
    private val downloadManager: DownloadManager,
    private val mediaInfo: MediaInfo,
    private val ignoreWifiOnly: Boolean
) : Runnable {
    override fun run() {
        val ids = try {
            future.get()
        } catch (e: Exception) {
            return
        }
        if (ids.isNotEmpty()) {
            val all = downloadManager.allMediaLiveData.value ?: ArrayList()
            if (all.none { it.key == mediaInfo.key }) {
                all.add(0, mediaInfo)
            }
            downloadManager.allMediaLiveData.setValue(all)
            downloadManager.startTask(mediaInfo, ignoreWifiOnly)
        }
    }
}
