/*
 * Forwards a negative button click to the optional dismiss handler as false, whichever button was
 * pressed.
 */
package app.dialog

import android.content.DialogInterface
import app.home.LoginDialogDismissHandler

class RequireLoginNegativeListener(private val callback: LoginDialogDismissHandler?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        callback?.invoke(dialog, false)
    }
}
