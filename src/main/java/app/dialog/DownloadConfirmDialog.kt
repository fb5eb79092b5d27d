/*
 * Asks whether to download a media item now and shows its size in the message. The answer goes to
 * callback: true for the download button, false for the later-on-wifi button. Both buttons report
 * to this fragment's onClick, and DialogButtonStyler styles them once the dialog shows.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.video.downloader.data.MediaInfo
import com.all.social.video.downloader.R

class DownloadConfirmDialog(
    mediaInfo: MediaInfo?,
    callback: ((Boolean) -> Unit)?
) : DialogFragment(), DialogInterface.OnClickListener {

    /**
     * Used when the system recreates the fragment; mediaInfo and callback are then null, so the
     * size reads as unknown and the buttons only dismiss.
     */
    constructor() : this(null, null)
    
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val fileSizeString: String
        if (mediaInfo != null) {
            val fileSize = mediaInfo.fileSize
            // A size of zero or less shows as unknown. 2,500,000 passes 2.5 to the MB string,
            // while 450,000 is under 1 MB and passes 450 to the KB string.
            if (fileSize <= 0) {
                fileSizeString = resources.getString(R.string.unknown_text)
            } else if (fileSize / 1E06F >= 1.0f) {
                fileSizeString = java.lang.String.format(
                    resources.getString(R.string.file_size_mb),
                    fileSize / 1E06F
                )
            } else {
                val fileSizeKB = (fileSize / 1000).toInt()
                fileSizeString = java.lang.String.format(
                    resources.getString(R.string.file_size_kb),
                    fileSizeKB
                )
            }
        } else {
            fileSizeString = resources.getString(R.string.unknown_text)
        }

        val dialog = AlertDialog.Builder(
            requireContext(), theme
        )
            .setTitle(R.string.popup_download_with_title)
            .setMessage(
                java.lang.String.format(
                    resources.getString(R.string.popup_download_with_msg), fileSizeString
                )
            )
            .setPositiveButton(R.string.download_button_label, this)
            .setNegativeButton(R.string.later_on_wifi_button_label, this)
            .create()

        // Thêm phần style tùy chỉnh cho các nút
        dialog.setOnShowListener(DialogButtonStyler(dialog))

        return dialog
    }
    
    val callback: ((Boolean) -> Unit)?
    val mediaInfo: MediaInfo?
    
    companion object {
        const val zeroCode = 0
    }
    
    init {
        this.mediaInfo = mediaInfo
        this.callback = callback
    }
    
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        // -1 is BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE; any other button code is ignored and
        // does not dismiss.
        if (i != -2) {
            if (i == -1) {
                dismiss()
                callback?.invoke(true)
            }
        } else {
            dismiss()
            callback?.invoke(false)
        }
    }
}
