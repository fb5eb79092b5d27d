/*
 * Does the same for a tap anywhere on a language row: it stores the row's code and refreshes every
 * row.
 */
package app.ui.list

import android.view.View

class LanguageRowClickListener(
    private val adapter: LanguageAdapter, private val holder: LanguageAdapter.LanguageViewHolder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.selectedLanguageCode = adapter.languageCodeAt(holder.bindingAdapterPosition)
        adapter.notifyDataSetChanged()
    }
}
