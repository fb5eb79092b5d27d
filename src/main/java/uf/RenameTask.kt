/*
 * run calls rename, which chooses between a rename on disk and a MediaStore update depending on
 * the URI scheme. The new name is saved before the listener is told.
 */
package uf

import android.content.ContentValues
import android.net.Uri
import android.provider.MediaStore
import app.dialog.RenameDownloadListener
import app.task.MainHandler
import com.video.downloader.DownloadManager
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.data.MediaInfo
import java.io.File

/**
 * Renames a downloaded file to toFileName (extension included) and stores the new name. Runs on a
 * background executor; the result reaches the listener on the main thread, as the renamed media
 * or one of the error codes FILE_TAKEN, OLD_FILE_REMOVED_ERROR, FILE_NAME_INVALID.
 */
class RenameTask(
    private val mediaInfo: MediaInfo,
    private val downloadManager: DownloadManager,
    private val toFileName: String,
    private val listener: RenameDownloadListener
) : Runnable {

    override fun run() {
        // Any exception thrown during the rename is reported as UNKNOWN_ERROR.
        val error = try {
            rename()
        } catch (e: Exception) {
            "UNKNOWN_ERROR"
        }
        // The media info is stored only after a successful rename, so a failed rename changes
        // nothing on record.
        if (error == null) {
            downloadManager.updateMediaInfos(listOf(mediaInfo), null)
        }
        MainHandler.post {
            if (error == null) listener.onRenamed(mediaInfo) else listener.onError(error)
        }
    }

    private fun rename(): String? {
        // A separator would place the file in another directory. For example, "a/b.mp4" is
        // rejected.
        if (toFileName.isEmpty() || toFileName.contains(File.separatorChar)) {
            return "FILE_NAME_INVALID"
        }
        val uri = Uri.parse(mediaInfo.uri)
        val oldFile = File(DownloadManager.resolveFilePath(mediaInfo))
        val newFile = File(oldFile.parentFile, toFileName)
        // This check uses the resolved file path even when the media has a content URI.
        if (newFile.exists()) {
            return "FILE_TAKEN"
        }
        // A file URI, or one with no scheme, points at a real path, so the file itself is renamed.
        if ("file" == uri.scheme || uri.scheme == null) {
            if (!oldFile.exists()) {
                return "OLD_FILE_REMOVED_ERROR"
            }
            if (!oldFile.renameTo(newFile)) {
                return "UNKNOWN_ERROR"
            }
            mediaInfo.uri = Uri.fromFile(newFile).toString()
        } else {
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, toFileName)
            // For content URIs, only the display name changes. A result of zero rows means the
            // entry is gone.
            val updated = VideoDownloaderApplication.getInstance().contentResolver
                .update(uri, values, null, null)
            if (updated <= 0) {
                return "OLD_FILE_REMOVED_ERROR"
            }
        }
        // The file name is set only once either branch has succeeded.
        mediaInfo.fileName = toFileName
        return null
    }
}
