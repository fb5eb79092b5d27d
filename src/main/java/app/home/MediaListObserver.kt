/*
 * Observer that copies each non-null media list into the home fragment's list: it sorts the items
 * with MediaDateComparator, replaces the adapter's items, then refreshes layout and rows. A null
 * value leaves the current list unchanged.
 */
package app.home

import hg.HomeFragment

import androidx.lifecycle.Observer
import com.video.downloader.adapter.DownloadMediaInfoTaskAdapter
import com.video.downloader.data.MediaInfo

class MediaListObserver(private val fragment: HomeFragment) : Observer<List<MediaInfo>?> {

    override fun onChanged(value: List<MediaInfo>?) {
        if (value != null) {
            val mediaInfoList = value
                .sortedWith(MediaDateComparator())

            val adapter =
                fragment.binding.rvList.adapter as DownloadMediaInfoTaskAdapter
            // The adapter's own list is cleared and refilled rather than replaced, so the adapter
            // keeps the same list instance.
            val mutableList = adapter.items
            mutableList.clear()
            mutableList.addAll(mediaInfoList)

            adapter.updateLayout()
            adapter.refreshItems()
        }
    }
}
