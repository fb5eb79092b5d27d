/*
 * Forwards a positive button click to the optional dismiss handler as true, whichever button was
 * pressed.
 */
package app.dialog

import android.content.DialogInterface
import app.home.LoginDialogDismissHandler

class RequireLoginPositiveListener(private val callback: LoginDialogDismissHandler?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        callback?.invoke(dialog, true)
    }
}
