package callbacks

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.video.downloader.DownloadManager

/**
 * Once the saved media list is loaded, the downloads an earlier run left unfinished (their keys
 * are still in pendingKeys) start again, as DownloadWork does for a queued key.
 */
class RepositoryReadyListener(private val repository: DownloadManager) : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        for (key in ArrayList(repository.pendingKeys)) {
            val mediaInfo = repository.findMediaByKey(key) ?: continue
            if (!repository.isCompleted(mediaInfo) && !repository.isDownloading(mediaInfo)) {
                repository.download(mediaInfo, false)
            }
        }
    }
}
