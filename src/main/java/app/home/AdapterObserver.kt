/*
 * Casts each emitted value to Boolean and sets the history adapter's selection mode; null or
 * non-Boolean input throws.
 */
package app.home

import androidx.lifecycle.Observer

class AdapterObserver(
    val fragment: DownloadedHistoryFragment,

    ) : Observer<Any?> {
    override fun onChanged(selectionMod: Any?) {

        val selectionMode: Boolean = selectionMod as Boolean

        fragment.adapter.setSelectionMode(selectionMode)

    }
}
