package listitems

import com.video.downloader.data.MediaInfo

/** Placeholder entries the download list mixes in with the downloads. */
object ListItem {
    /** The ad slot. */
    @JvmField
    val AD = MediaInfo(key = "#list_item_ad")

    /** The "no downloads yet" row. */
    @JvmField
    val EMPTY = MediaInfo(key = "#list_item_empty")
}
