/*
 * Opens an Instagram reel or post link when the instance is invoked. It tries the Instagram app
 * first, then any app that handles the link, and ignores a final failure.
 */
package app.task

import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.net.Uri
import app.logging.AppLogger

internal class OpenInstagramVideo(
    private val mediaType: String,
    private val shortcode: String,
    private val context: Context
) : () -> Unit {
    override operator fun invoke() {
        // Only the exact string "reel" picks the /reel/ path; any other mediaType, including
        // "Reel", gives /p/.
        val url = (if ("reel" == mediaType) StringBuilder("https://www.instagram.com/reel/") else StringBuilder(
            "https://www.instagram.com/p/"
        )).append(shortcode).toString()
        try {
            val intent = Intent(ACTION_VIEW, Uri.parse(url))
            intent.setPackage("com.instagram.android")
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLogger.debug("openVideoInInstagram err : $e")
            try {
                val intent = Intent(ACTION_VIEW, Uri.parse(url))
                context.startActivity(intent)
            } catch (ignored: Throwable) {
            }
        }
    }
}
