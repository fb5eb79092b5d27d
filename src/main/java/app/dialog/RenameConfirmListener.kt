/*
 * Confirms a rename. It validates the typed name and reports a bad name through the fragment's
 * errorCode. Otherwise it builds the new file name and runs a RenameTask on the repository's
 * callback executor.
 */
package app.dialog

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.video.downloader.VideoDownloaderApplication
import java.util.regex.Pattern
import uf.RenameTask

class RenameConfirmListener(private val nameInput: EditText?,
                            private val fragment: RenameDialogFragment,
                            private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val name = nameInput?.text?.toString() ?: return

        // Every character must match the class, so "my clip 2" passes; an empty name fails because
        // + needs at least one character.
        if (!Pattern.compile("^[\\w\\s-_]+$").matcher(name).find()) {
            fragment.errorCode.setValue("FILE_NAME_INVALID")
            return
        }

        val application =
            VideoDownloaderApplication.getInstance()
        val downloadManager =
            application.repository
        val mediaInfo = fragment.mediaInfo
        val mediaInfoPath = mediaInfo.fileName
        // Takes the text after the last dot: "video.mp4" gives "mp4", so typing "clip" yields
        // "clip.mp4". With no dot, lastIndexOf gives -1, so the whole name becomes the extension.
        val extension =
            mediaInfoPath.substring(mediaInfoPath.lastIndexOf(".") + 1)
        val toFileName =
            "$name.$extension"
        val task = RenameTask(mediaInfo, downloadManager, toFileName,
            RenameDownloadListener(dialog, fragment))
        downloadManager.callbackExecutor.execute(task)
    }

}
