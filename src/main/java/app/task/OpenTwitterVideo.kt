/*
 * Opens a Twitter status link for statusId when invoked, using the same status URL for the app
 * attempt and for the fallback.
 */
package app.task

import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.net.Uri
import app.logging.AppLogger

internal class OpenTwitterVideo(
    private val statusId: String,
    private val context: Context
) : () -> Unit {
    override operator fun invoke() {
        // The Twitter app first; without it startActivity throws and any handler opens the link.
        try {
            context.startActivity(Intent(ACTION_VIEW, Uri.parse("https://twitter.com/user/status/$statusId")).apply {
                `package` = "com.twitter.android"
            })
        } catch (e: Exception) {
            AppLogger.debug("openVideoInTwitter err : $e")
            // This fallback is not guarded, so when no app handles the link the exception reaches
            // the caller of invoke.
            context.startActivity(Intent(ACTION_VIEW, Uri.parse("https://twitter.com/user/status/$statusId")))
        }
    }
}
