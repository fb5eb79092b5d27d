/*
 * Prepares the rename dialog's views when it is shown. It hands the error view to the fragment and
 * fills the extension and hint from the current file name. It also wires Cancel, the OK button's
 * enabled state and the confirm listener.
 */
package app.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.all.social.video.downloader.R

class RenameDialogShowListener(private val dialog: AlertDialog,
                               private val fragment: RenameDialogFragment
)
    : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        val errorView = dialog.window?.findViewById<TextView>(R.id.tvError)
        // Stored on the fragment so ErrorMessageObserver can show or hide it.
        fragment.errorView = errorView
        val nameInput = dialog.window?.findViewById<EditText>(R.id.editName)
        val okView = dialog.window?.findViewById<View>(R.id.tvOK)
        val mediaInfo = fragment.mediaInfo
        // The file name is split at the index from lastIndexOf: the part after it, with a leading dot,
        // fills the extension field.
        dialog.window?.findViewById<EditText>(R.id.editExtension)?.setText(
            "." + mediaInfo.fileName.substring(mediaInfo.fileName.lastIndexOf(".") + 1)
        )
        dialog.window?.findViewById<View>(R.id.tvCancel)?.setOnClickListener(
            DialogClickListener(dialog,0)
        )
        // Uses the name before the last dot, so "video.mp4" shows the hint "video".
        nameInput?.setHint(mediaInfo.fileName.substring(0,
            mediaInfo.fileName.lastIndexOf(".")))
        // The watcher fires only when the text changes, so the OK button's state before typing
        // comes from the layout.
        nameInput?.addTextChangedListener(NonEmptyTextWatcher(okView))
        okView?.setOnClickListener(
            RenameConfirmListener(
                nameInput,
                fragment,
                dialog
            )
        )
    }
}
