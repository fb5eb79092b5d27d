/*
 * Receives the download task list. On the first delivery after ready is set, it attaches the
 * adapter and applies the layout mode; every delivery replaces the adapter's items and refreshes
 * them.
 */
package app.home

import androidx.lifecycle.Observer
import com.video.downloader.data.MediaInfo

class TaskListObserver(
	private val fragment: DownloadedHistoryFragment
) : Observer<Any?> {
	override fun onChanged(value: Any?) {
		@Suppress("UNCHECKED_CAST")
		val taskList = value as List<MediaInfo>

		fragment.run {
			// Clearing ready means the adapter is attached and the layout mode applied once for
			// each time ready is set.
			if (ready.get()) {
				ready.set(false)
				binding.recyclerView.adapter = adapter
				fragment.setLayoutMode(layoutMode)
			}

			adapter.run {
				items.clear()
				items.addAll(taskList)

				updateLayout()
				refreshItems()
			}
		}
	}
}
