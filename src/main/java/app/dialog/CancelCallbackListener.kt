/*
 * Forwards a dialog cancel to the optional login handler as false; a null handler ignores it.
 */
package app.dialog

import android.content.DialogInterface
import app.home.LoginDialogHandler

class CancelCallbackListener(private val callback: LoginDialogHandler?) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        callback?.invoke(dialog, false)
    }
}
