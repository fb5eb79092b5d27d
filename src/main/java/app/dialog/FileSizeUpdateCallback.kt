/*
 * Stores the received value as the media's duration, then posts a UI-thread update that writes it,
 * formatted, into the host dialog's duration view.
 */
package app.dialog

import com.video.downloader.data.MediaInfo
import app.util.TimeUtils

class FileSizeUpdateCallback(
    private val mediaInfo: MediaInfo,
    private val host: MediaInfoDetailDialog
) : (Long) -> Unit {
    override fun invoke(fileSize: Long) {
        mediaInfo.duration = fileSize
        val view = host.binding.tvDuration
        view.post {
            view.text = TimeUtils.formatDuration(mediaInfo.duration)
        }
    }
}
