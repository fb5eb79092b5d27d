package app.home

import com.video.downloader.data.MediaInfo

/** Newest first: orders media by their timestamp, latest at the top of the list. */
class MediaDateComparator : Comparator<MediaInfo> {
    override fun compare(a: MediaInfo, b: MediaInfo): Int = b.timestamp.compareTo(a.timestamp)
}
