package app.home

import android.content.DialogInterface
import android.view.View

/**
 * A button that only closes its dialog (cancel, OK on a notice); on a view it takes the tap and
 * does nothing, as the tutorial mask does.
 */
class DismissClickListener : DialogInterface.OnClickListener, View.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    override fun onClick(v: View?) {
    }
}
