/*
 * Confirm-quit dialog built around a data-binding layout. Creating the dialog observes the ad
 * config, requests the quit_app ad and wires both buttons to this fragment. Exit dismisses the
 * dialog and finishes the host activity. Cancel, like cancelling by back press or an outside
 * touch, reloads and shows the quit_app ad again.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import app.binding.DialogAdBinding
import app.home.HomeLiveDataObserver
import best.getitdone.ads.AdsManager
import com.all.social.video.downloader.R
import ads.AdPlacements

class QuitConfirmDialog : DialogFragment(), View.OnClickListener {

    /**
     * Set only in onCreateDialog, so onClick relies on that having run first.
     */
    lateinit var binding: DialogAdBinding

    override fun onResume() {
        super.onResume()
    }

    /**
     * The content comes from popup_confirm_quit_app through the binding, and binding.root is its root
     * view.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = ViewDataBinding.inflateInternal(
            layoutInflater, R.layout.popup_confirm_quit_app,
            null, false, null) as DialogAdBinding

        val dialog = AlertDialog.Builder(requireContext(), theme)
            .setView(binding.root)

        AdsManager.observeConfig(requireActivity(),
            HomeLiveDataObserver(this, 2))
        AdsManager.showAd(requireContext(), AdPlacements.placements["quit_app"], "quit_app")

        with (binding) {
            btnExit.setOnClickListener(this@QuitConfirmDialog)
            btnCancel.setOnClickListener(this@QuitConfirmDialog)
        }

        return dialog.create()
    }

    /**
     * The Cancel button dismisses rather than cancels, so this is not called for it, and onClick
     * repeats the same load-and-show steps.
     */
    override fun onCancel(dialog: DialogInterface) {
        AdsManager.loadAd("quit_app")
        AdsManager.showAd(requireContext(),
            AdPlacements.placements["quit_app"],
            "quit_app")
    }

    override fun onClick(v: View?) {
        if (binding.btnCancel == v) {
            dismiss()
            AdsManager.loadAd("quit_app")
            AdsManager.showAd(requireContext(),
                AdPlacements.placements["quit_app"],
                "quit_app")
        } else if (binding.btnExit == v) {
            dismiss()
            // activity is null when the fragment is detached; in that case only the dialog closes.
            activity?.finish()
        }
    }
}
