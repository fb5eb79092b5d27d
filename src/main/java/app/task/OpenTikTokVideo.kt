/*
 * Opens a TikTok video link when invoked, trying two pinned app packages in turn and then any
 * handler. Each failure is logged and moves on to the next step, and a last failure is ignored.
 */
package app.task

import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.net.Uri
import app.logging.AppLogger

internal class OpenTikTokVideo(
    private val username: String,
    private val videoId: String,
    private val context: Context
) : () -> Unit {
    override operator fun invoke() {
        var intent: Intent
        val url = "https://tiktok.com/@" + username + "/video/" + videoId
        try {
            intent = Intent(ACTION_VIEW, Uri.parse(url))
            intent.setPackage("com.ss.android.ugc.trill")
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLogger.debug("openVideoInTikTok err : $e")
            try {
                intent = Intent(ACTION_VIEW, Uri.parse(url))
                intent.setPackage("com.zhiliaoapp.musically.go")
                context.startActivity(intent)
            } catch (e2: Exception) {
                AppLogger.debug("openVideoInTikTok err : $e2")
                try {
                    context.startActivity(Intent(ACTION_VIEW, Uri.parse(url)))
                } catch (ignored: Throwable) {
                }
            }
        }
    }
}
