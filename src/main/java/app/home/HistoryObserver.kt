/*
 * Gives the "download_history" slot content from the ads config map to the history adapter, which
 * may be null, and has the adapter refresh its items.
 */
package app.home

import androidx.lifecycle.Observer
import ads.AdSlotContent

class HistoryObserver(
	private val fragment: DownloadedHistoryFragment
) : Observer<Any?> {
	override fun onChanged(hashMap: Any?) {
		@Suppress("UNCHECKED_CAST")
		val hashMap = hashMap as HashMap<String, AdSlotContent?>
		val adSlotContent = hashMap["download_history"]
		fragment.run {
			adapter.run {
				adItem = adSlotContent
				refreshItems()
			}
		}
	}
}
