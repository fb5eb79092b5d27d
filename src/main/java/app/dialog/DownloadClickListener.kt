/*
 * Dismisses the dialog it is attached to, then removes this MediaInfo's download from the
 * application's download manager, whichever button was pressed.
 */
package app.dialog

import android.content.DialogInterface

import com.video.downloader.data.MediaInfo
import com.video.downloader.VideoDownloaderApplication

class DownloadClickListener(
    val mediaInfo: MediaInfo
) : DialogInterface.OnClickListener {
    
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        val mediaInfo = this.mediaInfo
        dialogInterface.dismiss()
        VideoDownloaderApplication.getInstance().downloadManager.removeDownload(mediaInfo)
    }
}
