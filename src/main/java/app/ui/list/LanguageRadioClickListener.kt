/*
 * Makes a tap on a row's radio button select that row's language, then rebinds all rows so the old
 * choice unchecks.
 */
package app.ui.list

import android.view.View

class LanguageRadioClickListener(
    private val adapter: LanguageAdapter,
    private val holder: LanguageAdapter.LanguageViewHolder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.selectedLanguageCode =
            adapter.languageCodeAt(holder.bindingAdapterPosition)
        adapter.notifyDataSetChanged()
    }
}
