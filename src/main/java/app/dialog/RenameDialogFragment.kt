/*
 * Rename dialog for one MediaInfo. Creating the dialog starts observing errorCode for the
 * fragment's lifecycle and sets a show listener, because the dialog_rename views exist only once
 * the dialog is shown. That listener fills in the fields and publishes errorView.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import app.home.HomeLiveDataObserver
import com.all.social.video.downloader.R
import com.video.downloader.data.MediaInfo

class RenameDialogFragment(val mediaInfo: MediaInfo
) : DialogFragment() {

    var onConfirmListener : ((MediaInfo) -> Unit)? = null

    var errorView: TextView? = null
    /**
     * Starts null, which ErrorMessageObserver treats as no error.
     */
    val errorCode: MutableLiveData<String> = MutableLiveData(null)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        errorCode.observe(this,
            HomeLiveDataObserver(
                ErrorMessageObserver(this),
                1))

        val builder = AlertDialog.Builder(requireContext(), theme)
        val dialog = builder.setView(R.layout.dialog_rename)
                            .create()

        dialog.setOnShowListener(
            RenameDialogShowListener(dialog,
                this))
        return dialog
    }
}
