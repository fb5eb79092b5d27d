/*
 * Forwards a dialog cancel to the optional dismiss handler as false; a null handler ignores it.
 */
package app.dialog

import android.content.DialogInterface
import app.home.LoginDialogDismissHandler

class DismissCancelListener(private val callback: LoginDialogDismissHandler?) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        callback?.invoke(dialog, false)
    }
}
