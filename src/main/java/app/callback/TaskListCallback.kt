package app.callback

import com.google.common.util.concurrent.ListenableFuture
import com.video.downloader.DownloadManager
import com.video.downloader.data.MediaInfo

/**
 * Runs when a database write of [mediaInfos] ends and hands the number of changed rows (0 on
 * failure) to [function]. [kind] names the write: 1 is an update.
 */
class TaskListCallback(
    private val future: ListenableFuture<Int>,
    private val mediaInfos: List<MediaInfo>,
    private val downloadManager: DownloadManager,
    private val function: ((Int) -> Unit)?,
    private val kind: Int
) : Runnable {
    override fun run() {
        val count = try {
            future.get()
        } catch (e: Exception) {
            0
        }
        // The lists that show the changed rows (history) read them again.
        if (count > 0) downloadManager.allMediaLiveData.setValue(downloadManager.allMediaLiveData.value)
        function?.invoke(count)
    }
}
