package app.home

import android.app.Dialog

/** Shows a dialog, ignoring a window that is already gone (the activity finishing meanwhile). */
object DialogHelper {
    @JvmStatic
    fun show(dialog: Dialog) {
        try {
            dialog.show()
        } catch (e: Throwable) {
        }
    }
}
