package app.task

import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.net.Uri
import app.logging.AppLogger

internal class OpenLorveVo(
    private val videoId: String,
    private val context: Context
) : () -> Unit {
    /**
     * The try covers only building the intent. startActivity runs outside it, so its exceptions
     * reach the caller.
     */
    override operator fun invoke() {
        val intent: Intent
        intent = try {
            // The package pins the Facebook app. The fallback intent lets any handler open the
            // link.
            Intent(ACTION_VIEW, Uri.parse("https://www.facebook.com/watch?v=$videoId")).apply {
                `package` = "com.facebook.katana"
            }
        } catch (e: Exception) {
            AppLogger.debug("openVideoInFacebook err : $e")
            Intent(ACTION_VIEW, Uri.parse("https://www.facebook.com/watch?v=$videoId"))
        }
        context.startActivity(intent)
    }
}
