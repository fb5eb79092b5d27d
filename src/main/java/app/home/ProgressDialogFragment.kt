/*
 * Creates a framework ProgressDialog showing the checking_url string, with the dialog's own
 * cancelable flag turned off.
 */
package app.home

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.all.social.video.downloader.R

class ProgressDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ProgressDialog(activity)
        dialog.setMessage(requireContext().getString(R.string.checking_url))
        dialog.setCancelable(false)
        return dialog
    }
}
