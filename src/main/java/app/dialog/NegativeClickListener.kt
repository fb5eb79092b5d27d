/*
 * Forwards a button click to the optional callback with false; a null callback does nothing.
 */
package app.dialog

import android.content.DialogInterface

class NegativeClickListener(private val callback: ((DialogInterface, Boolean) -> Unit)?) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        callback?.invoke(dialog, false)
    }
}
