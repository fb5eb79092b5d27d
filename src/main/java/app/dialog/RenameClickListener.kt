/*
 * Opens a rename dialog for the detail dialog's current media, replacing any dialog under the same
 * tag, and feeds the confirmed result back into the host's LiveData.
 */
package app.dialog

import android.view.View
import androidx.fragment.app.DialogFragment

class RenameClickListener(private val host: MediaInfoDetailDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialogTag = "DialogRename"
        host.parentFragmentManager.findFragmentByTag(dialogTag)
            ?.let { if (it is DialogFragment) it.dismiss() }
        // Nothing opens while the host holds no media.
        host.mediaInfoData.value?.let {
            RenameDialogFragment(it).apply {
                show(this@RenameClickListener.host.parentFragmentManager, dialogTag)
                onConfirmListener = MediaInfoDetailDialog.MediaInfoUpdateCallback(this@RenameClickListener.host)
            }
        }
    }
}
