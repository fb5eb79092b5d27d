/*
 * Deletes one download on button click. It dismisses the dialog, then pauses the item's task and
 * clears that task's cache files if the manager has one. Finally it asks the manager to remove the
 * MediaInfo.
 */
package app.dialog

import android.content.DialogInterface
import app.merge.MediaDownloadTask
import com.video.downloader.data.MediaInfo
import com.video.downloader.DownloadManager
import com.video.downloader.VideoDownloaderApplication

class DeleteMediaListener(private val mediaInfo: MediaInfo) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val manager: DownloadManager = VideoDownloaderApplication.getInstance().repository
        val task: MediaDownloadTask? = manager.getTask(mediaInfo)
        if (task != null) {
            task.pause()
            task.deleteCacheFiles()
        }
        manager.removeDownload(mediaInfo)
    }
}
