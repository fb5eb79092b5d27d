/*
 * Enables the given view only while the text is non-empty: typing "a" enables it, and clearing the
 * text disables it.
 */
package app.dialog

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class NonEmptyTextWatcher(private val view: View?) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        view?.isEnabled = s!!.isNotEmpty()
    }

    override fun afterTextChanged(s: Editable?) {}

}
