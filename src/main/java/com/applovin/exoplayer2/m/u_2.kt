package com.applovin.exoplayer2.m

import com.video.downloader.DownloadManager
import com.video.downloader.data.MediaInfo

/**
 * An app task. Kind 3 tells the download manager's listener that [second],
 * a MediaInfo, changed.
 */
class u_2(
    @JvmField val first: Any?,
    @JvmField val kind: Int,
    @JvmField val second: Any?
) : Runnable {
    override fun run() {
        if (kind == 3) {
            (first as DownloadManager).mediaListener?.invoke(second as MediaInfo)
        }
    }
}
