package app.observer

import com.google.common.util.concurrent.ListenableFuture
import com.video.downloader.DownloadManager
import com.video.downloader.data.MediaInfo

/**
 * Runs when the stored downloads are loaded at start: they fill the history list, and the
 * manager's ready task completes (true, or false when loading failed).
 */
class MediaListObserver(
    private val future: ListenableFuture<List<MediaInfo>>,
    private val downloadManager: DownloadManager
) : Runnable {
    override fun run() {
        val list = try {
            future.get()
        } catch (e: Exception) {
            downloadManager.readyCompletionSource.trySetResult(false)
            return
        }
        downloadManager.allMediaLiveData.setValue(ArrayList(list))
        downloadManager.readyCompletionSource.trySetResult(true)
    }
}
