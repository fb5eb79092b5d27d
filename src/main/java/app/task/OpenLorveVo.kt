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
    override operator fun invoke() {
        try {
            // The package pins the Facebook app. Without it startActivity throws, and the
            // fallback intent lets any handler open the link.
            context.startActivity(Intent(ACTION_VIEW, Uri.parse("https://www.facebook.com/watch?v=$videoId")).apply {
                `package` = "com.facebook.katana"
            })
        } catch (e: Exception) {
            AppLogger.debug("openVideoInFacebook err : $e")
            context.startActivity(Intent(ACTION_VIEW, Uri.parse("https://www.facebook.com/watch?v=$videoId")))
        }
    }
}
