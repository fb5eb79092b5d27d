package app.dialog

import android.content.DialogInterface

/** OK button of an information dialog: only closes it. */
class OkClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
