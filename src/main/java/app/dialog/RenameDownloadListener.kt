package app.dialog

import androidx.appcompat.app.AlertDialog
import com.video.downloader.data.MediaInfo

/**
 * Result of a rename: success closes the dialog and hands the renamed media to the fragment's
 * confirm listener; an error code is shown under the name field.
 */
class RenameDownloadListener(
    private val dialog: AlertDialog,
    private val fragment: RenameDialogFragment
) {
    fun onRenamed(mediaInfo: MediaInfo) {
        dialog.dismiss()
        fragment.onConfirmListener?.invoke(mediaInfo)
    }

    fun onError(errorCode: String) {
        fragment.errorCode.setValue(errorCode)
    }
}
