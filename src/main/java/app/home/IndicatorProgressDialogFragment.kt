/*
 * Builds a progress dialog that cannot be cancelled, from an inflated binding, styled with
 * IndicatorProgressDialog.
 */
package app.home

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.binding.IndicatorProgressDialogBinding
import com.all.social.video.downloader.R

class IndicatorProgressDialogFragment : DialogFragment() {
    /**
     * Assigned only in onCreateDialog, so reading it before the dialog is created throws.
     */
    lateinit var binding: IndicatorProgressDialogBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = IndicatorProgressDialogBinding.inflate(layoutInflater, null, false)

        val builder = requireContext().let {
            AlertDialog.Builder(it, R.style.IndicatorProgressDialog)
        }
            .setView(binding.root)
            .setCancelable(false)
        // DialogFragment applies its own isCancelable to the dialog it shows, which would override
        // the builder's setting, so both are set to false.
        isCancelable = false

        val dialog = builder.create()

        return dialog
    }
}
