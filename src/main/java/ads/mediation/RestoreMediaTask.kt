package ads.mediation

import app.dialog.MediaInfoDetailDialog
import com.video.downloader.DownloadManager

/** Finds the media of a recreated detail dialog by its saved key and shows it. */
class RestoreMediaTask(
    private val dialog: MediaInfoDetailDialog,
    private val downloadManager: DownloadManager,
    private val key: String
) : Runnable {
    override fun run() {
        downloadManager.findMediaByKey(key)?.let { dialog.mediaInfoData.postValue(it) }
    }
}
