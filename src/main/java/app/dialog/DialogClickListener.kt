/*
 * Handles dialog button clicks by type. Type 0 dismisses a plain AlertDialog; any other type
 * dismisses a ReachLimitDialogFragment and, when MainActivity hosts it, opens the shop for its
 * media.
 */
package app.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.video.downloader.activity.MainActivity

class DialogClickListener(private val dialog: Any,
                          private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // The cast throws ClassCastException if dialog does not match the type it was
                // paired with.
                val alertDialog = dialog as AlertDialog
                alertDialog.dismiss()
            }
            else -> {
                val fragment = dialog as ReachLimitDialogFragment
                fragment.dismiss()
                if (fragment.activity is MainActivity) {
                    (fragment.requireActivity() as MainActivity).openShop(fragment.mediaInfo)
                }
            }
        }
    }
}
