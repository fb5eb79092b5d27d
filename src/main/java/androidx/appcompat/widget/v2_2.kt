package androidx.appcompat.widget

import com.video.downloader.DownloadManager
import java.io.File

/**
 * An app task. Kind 8 runs once storage permission is granted: it creates
 * the download folder that downloads before Android 10 are written into.
 */
class v2_2(
    @JvmField val first: Any?,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        if (kind == 8) {
            val downloadManager = first as DownloadManager
            val dir = File(downloadManager.absoluteDownloadDir)
            if (!dir.exists()) {
                dir.mkdirs()
            }
        }
    }
}
