package androidx.appcompat.widget

import android.content.Context
import android.os.Bundle
import app.logging.AppLogger
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import r4.g_2
import r4.j_2
import java.io.File
import java.util.Date

/**
 * App-wide counters and helpers under a shrunk name: the daily download count ([p]) and the
 * time it was last reset ([q]), the download-button click count ([r]), download analytics and
 * the ffmpeg merge command.
 */
object p_2 {
    @JvmField
    var p: Long = 0L

    @JvmField
    var q: Long = 0L

    @JvmField
    var r: Long = 0L

    /** Logs a download event ("download_link_start", "_succeeded", "_failed") for one media. */
    @JvmStatic
    fun n(event: String, key: String?, type: String?, reason: String?) {
        val bundle = Bundle()
        bundle.putString("key", key)
        bundle.putString("type", type)
        if (reason != null) {
            bundle.putString("reason", reason)
        }
        log(event, bundle)
    }

    /** Logs a link check, with the site or "error", the reason ("succeed_get_data" or the error) and the host. */
    @JvmStatic
    fun m(source: String, reason: String, host: String? = null) {
        val bundle = Bundle()
        bundle.putString("source", source)
        bundle.putString("reason", reason)
        if (host != null) {
            bundle.putString("host", host)
        }
        log("check_link", bundle)
    }

    /**
     * Logs a Facebook link that gave no media while logged in: the site, the reason, the post
     * title, the video id (or link, when enabled) and the kind of page (watch, video, groups...).
     */
    @JvmStatic
    fun l(source: String, reason: String, title: String?, contentId: String?, path: String) {
        val bundle = Bundle()
        bundle.putString("source", source)
        bundle.putString("reason", reason)
        bundle.putString("path", path)
        if (title != null) {
            bundle.putString("title", title)
        }
        if (contentId != null) {
            bundle.putString("content_id", contentId)
        }
        log("check_link_failed", bundle)
    }

    private fun log(event: String, bundle: Bundle) {
        AppLogger.debug("event $event $bundle")
        try {
            Firebase.analytics.logEvent(event, bundle)
        } catch (t: Throwable) {
        }
    }

    /** Checks that a map entry has a key and a value. */
    @JvmStatic
    fun f(key: Any?, value: Any?) {
        if (key == null) throw NullPointerException("null key in entry: null=$value")
        if (value == null) throw NullPointerException("null value in entry: $key=null")
    }

    /** Merges a video and an audio stream into [output] without re-encoding. */
    @JvmStatic
    fun k(videoPath: String, audioPath: String, output: String): g_2 {
        val session = g_2(
            arrayOf("-i", videoPath, "-i", audioPath, "-map", "0:v:0", "-map", "1:a:0", "-c", "copy", output)
        )
        session.h = 2
        session.c = Date()
        val code = FFmpegKitConfig.nativeFFmpegExecute(session.a, session.e)
        session.i = j_2(code)
        session.h = 4
        session.d = Date()
        return session
    }

    /** The cache directory merges are written to before they are copied to their output. */
    @JvmStatic
    fun j(context: Context): File? {
        val root = context.externalCacheDir ?: context.cacheDir ?: return null
        return File(root, "merge_output")
    }

    /** A new output file in [dir]. */
    @JvmStatic
    fun h(dir: File): File = File(dir, "merge_${System.currentTimeMillis()}.mkv")
}
