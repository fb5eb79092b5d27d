/*
 * Shows the daily download limit dialog as an AlertDialog built around an inflated
 * LimitHeaderBinding. onCreateDialog fills the message from the remote config value
 * free_daily_download and wires the close, VIP and free-download buttons. onCreateView only makes
 * the window background transparent and returns null, so the builder's view is used.
 */
package app.dialog

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.binding.LimitHeaderBinding
import com.video.downloader.data.MediaInfo
import app.remoteconfig.RemoteConfigReader
import com.all.social.video.downloader.R

class ReachLimitDialogFragment(val mediaInfo: MediaInfo? = null) : DialogFragment() {
    /**
     * Assigned in onCreateDialog; reading it earlier throws.
     */
    lateinit var binding: LimitHeaderBinding

    companion object {
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = LimitHeaderBinding.inflate(layoutInflater, null, false)
        val builder = AlertDialog.Builder(requireContext(), theme)

        val view = binding.root
        builder.setView(view)

        // Set the text dynamically
        binding.descriptionText.text = String.format(resources.getString(R.string.reach_limit_daily_download_msg,
            RemoteConfigReader.getLong("free_daily_download")))

        binding.closeButton.setOnClickListener { v: View? -> onCloseClick(v) }
        binding.goVipButton.setOnClickListener { v: View? -> onGoVipClick(v) }
        // The free-download click is handled by DownloadLimitClickListener, which receives this
        // fragment.
        binding.freeDownloadButton.setOnClickListener(DownloadLimitClickListener(this))


        return builder.create()
    }

    private fun onCloseClick(view: View?) {
        dismiss()
    }

    private fun onGoVipClick(view: View?) {
        // Opens the VIP screen first, then closes this dialog.
        AppUtils.openVipScreen(requireContext())
        dismiss()
    }

    private fun onFreeDownloadClick(view: View?) {
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // DialogFragment creates the dialog before onCreateView, so dialog is set here;
        // ColorDrawable(0) is fully transparent.
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        return null
    }
}
