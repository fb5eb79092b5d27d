/*
 * Forwards a button click to the optional logout handler as true, whichever button was pressed.
 */
package app.dialog

import android.content.DialogInterface
import app.home.LogoutDialogHandler

class ConfirmClickListener(private val callback: LogoutDialogHandler?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        callback?.invoke(dialog, true)
    }
}
