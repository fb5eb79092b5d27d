/*
 * Turns a rename error code into what the rename dialog shows. A null or empty code hides the
 * error view, each of the three known codes picks its own message, and any other code shows a
 * generic unknown-error message.
 */
package app.dialog

import android.view.View
import com.all.social.video.downloader.R
import kotlin.jvm.internal.Lambda

class ErrorMessageObserver(private val fragment: RenameDialogFragment) : Lambda<Unit>(1), (String?) -> Unit{
    override fun invoke(error: String?) {
        if (!error.isNullOrEmpty()) {
            // errorView stays null until the dialog is shown, so earlier codes change nothing.
            fragment.errorView?.visibility = View.VISIBLE
            when (error) {
                "OLD_FILE_REMOVED_ERROR" ->
                    fragment.errorView?.setText(R.string.old_file_removed)
                "FILE_NAME_INVALID" ->
                    fragment.errorView?.setText(R.string.file_name_invalid)
                "FILE_TAKEN" ->
                    fragment.errorView?.setText(R.string.file_taken)
                else ->
                    fragment.errorView?.setText(R.string.unknown_error)
            }
        } else {
            fragment.errorView?.visibility = View.GONE
        }
    }
}
