package app.home

import android.content.DialogInterface

/** Cancelling the logout dialog counts as a refusal, so the handler receives false. */
class LogoutDismissListener(private val callback: LogoutDialogHandler?) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        callback?.invoke(dialog, false)
    }
}
