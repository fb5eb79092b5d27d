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
    /**
     * The "user" segment is fixed, so only statusId varies.
     */
    override operator fun invoke() {
        val intent: Intent
        // The try covers only building the intent. startActivity runs outside it, so its
        // exceptions reach the caller.
        intent = try {
            Intent(ACTION_VIEW, Uri.parse("https://twitter.com/user/status/$statusId")).apply {
                `package` = "com.twitter.android"
            }
        } catch (e: Exception) {
            AppLogger.debug("openVideoInTwitter err : $e")
            Intent(ACTION_VIEW, Uri.parse("https://twitter.com/user/status/$statusId"))
        }
        context.startActivity(intent)
    }
}
