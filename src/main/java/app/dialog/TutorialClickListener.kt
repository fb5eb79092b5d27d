/*
 * Dismisses the invalid-link sheet, then runs its tutorial callback if one is set.
 */
package app.dialog

import android.view.View

class TutorialClickListener(private val fragment: InvalidUrlDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.dismiss()
        fragment.onTutorialClick?.invoke()
    }
}
