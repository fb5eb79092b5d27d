package app.home

import android.app.Dialog
import android.app.ProgressDialog
import androidx.fragment.app.DialogFragment
import com.all.social.video.downloader.R

class ProgressDialogFragment : DialogFragment() {
    /**
     * Builds a ProgressDialog carrying the checking_url string as its message.
     */
    override fun Y(): Dialog {
        val dialog = ProgressDialog(h())
        dialog.setMessage(n().getString(R.string.checking_url))
        dialog.setCancelable(false)
        return dialog
    }
}
