/*
 * Implements FFmpegFeatureModule on top of ffmpeg-kit: cancel calls the native cancel,
 * getLocalMediaDuration runs ffprobe and returns whole seconds, and merge combines a video path
 * and an audio path into an output uri. merge first reads the uri's display name to build a "saf:"
 * path, registers the uri in FFmpegKitConfig and passes that path to p_2.k. If that call does not
 * report code 0, it repeats p_2.k with a file from p_2.h under a directory from p_2.j, at most
 * twice. It then copies that file to the uri according to its scheme. The returned MergeResult
 * pairs an error label with a success flag.
 */
package com.video.downloader.ffmpeg

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.annotation.Keep
import androidx.appcompat.widget.p_2
import app.task.UrlUtils
import com.arthenica.ffmpegkit.FFmpegKitConfig
import merge.FFmpegFeatureModule
import merge.MergeResult
import r4.f
import r4.g_2
import r4.j_2
import t4.a_2
import java.io.File
import java.io.FileInputStream
import java.util.Date
import java.util.StringTokenizer

@Keep
class FFmpegFeatureModuleImpl : FFmpegFeatureModule {
    override fun cancel() {
        FFmpegKitConfig.nativeFFmpegCancel(0L)
    }

    // Runs ffprobe on the file and reads the duration from the json format section
    fun getLocalMediaDuration(path: String): Long {
        // The arguments ask for format, streams and chapters as JSON with only errors logged, but
        // only the format section is read below.
        val session = g_2(
            arrayOf(
                "-v",
                "error",
                "-hide_banner",
                "-print_format",
                "json",
                "-show_format",
                "-show_streams",
                "-show_chapters",
                "-i",
                path
            )
        )
        session.h = 2
        session.c = Date()
        val arguments = session.e
        try {
            // session.m is assigned here only when the return code is 0, so any other code leaves
            // m as it was constructed.
            val returnCode = FFmpegKitConfig.nativeFFprobeExecute(session.a, arguments)
            session.i = j_2(returnCode)
            session.h = 4
            session.d = Date()
            if (returnCode == 0) {
                session.m = f.a(session.e())
            }
        } catch (e2: Exception) {
            // Any exception is caught and logged together with the arguments, so a failed probe
            // returns 0 instead of throwing.
            session.j = a_2.a(e2)
            session.h = 3
            session.d = Date()
            Log.w("ffmpeg-kit",
                String.format(
                    "Get media information execute failed: %s.%s",
                    FFmpegKitConfig.a(arguments),
                    a_2.a(e2)
                )
            )
        }
        session.m?.let {
            val jsonObject = it.a.optJSONObject("format")
            // A missing format object or a missing duration key gives null, and the method then
            // returns 0.
            val duration = if (jsonObject == null || !jsonObject.has("duration")) null else {
                jsonObject.optString("duration")
            }
            if (duration != null) {
                // ffprobe gives seconds with a fraction, e.g. "12.5"; the whole seconds are returned.
                return duration.toDouble().toLong()
            }
        }
        // Zero covers every unreadable case: a probe exception, a nonzero code or no duration in
        // the output.
        return 0L
    }

    override fun merge(
        context: Context,
        videoPath: String,
        audioPath: String,
        outputUri: Uri
    ): MergeResult {
        // A null or empty cursor yields "unknown", which gives "saf:7.unknown" for id 7. A missing
        // _display_name column makes getColumnIndex return -1, and getString then throws.
        val displayName = try {
            context.contentResolver.query(outputUri, null, null, null, null).use { cursor ->
                if (cursor != null && cursor.moveToFirst()) {
                    cursor.getString(cursor.getColumnIndex("_display_name"))
                } else {
                    "unknown"
                }
            }
        } catch (t: Throwable) {
            Log.e(
                "ffmpeg-kit", String.format(
                    "Failed to get %s column for %s.%s",
                    "_display_name",
                    outputUri.toString(),
                    a_2.a(t)
                )
            )
            // Any failure while reading the name is logged and rethrown, so merge throws before
            // any merging starts.
            throw t
        }
        // Register the output uri so ffmpeg can write to it through a saf path
        val safId = FFmpegKitConfig.a.getAndIncrement()
        FFmpegKitConfig.h.put(safId, FFmpegKitConfig.b_2(safId, outputUri, context.contentResolver))
        // Example: safId 7 and "clip.mp4" take ".mp4", token "mp4", giving "saf:7.mp4"; a name
        // without a dot uses its first word; no token falls back to "raw".
        val safPath = "saf:" + "${safId}" + "."+ (if (displayName.lastIndexOf(".") >= 0) displayName.substring(displayName.lastIndexOf(".")) else displayName).let { display ->
                        try {
                            StringTokenizer(display, " .").nextToken()
                        } catch (exception: Exception) {
                            Log.w(
                             "ffmpeg-kit", String.format(
                                "Failed to extract extension from saf display name: %s.%s",
                                displayName,
                                a_2.a(exception)
                            )
                            )
                            "raw"
                        }
                    }
        var errorCode:String? =null
        var success = false
        if (safPath.isNotEmpty()) {
            // success is true only when i is non-null and its a equals 0, and that result skips
            // the whole fallback below.
            val safSession = p_2.k(videoPath, audioPath, safPath)
            success = safSession.i?.a == 0
        }
        var mergedFile: File? = null
        if (!success) {
            // Fall back to merging into a cache file and copying it to the output uri
            val staleMergeDir = p_2.j(context)
            if (staleMergeDir != null) {
                staleMergeDir.deleteRecursively()
            }
            // The second j lookup runs after deleteRecursively has been given the first result.
            val mergeDir = p_2.j(context)
            if (mergeDir != null) {
                mergeDir.mkdirs()
                var outputFile = p_2.h(mergeDir)
                var session = p_2.k(videoPath, audioPath, outputFile.absolutePath)
                var sessionSucceeded = session.i?.a == 0
                // Another attempt is made if the code is nonzero or missing, or if the output is
                // empty or absent (File.length gives 0). It uses a new h result in the same
                // directory.
                if (!sessionSucceeded || outputFile.length() <= 0) {
                    val bundle = Bundle()
                    bundle.putString(
                        "code", session.i?.a.toString())
                    try {
                        // Any throwable from this call is swallowed, so the retry still runs.
                        oc.a_2.a().a.c(null, "merge_file_failed", bundle, false)
                    } catch (e: Throwable) {
                    }
                    outputFile = p_2.h(mergeDir)
                    session = p_2.k(videoPath, audioPath, outputFile.absolutePath)
                    sessionSucceeded = session.i?.a == 0
                    // If the second attempt also fails, mergedFile stays null, which ends in
                    // merge_failed_result.
                    if (!sessionSucceeded || outputFile.length() <= 0) {
                        val retryBundle = Bundle()
                        retryBundle.putString(
                            "code", session.i?.a.toString())
                        try {
                            oc.a_2.a().a.c(null, "merge_file_retry_failed", retryBundle, false)
                        } catch (e: Throwable) {
                        }
                    }else{
                        mergedFile = outputFile
                    }
                }else{
                    mergedFile = outputFile
                }
            }
            if (mergedFile != null) {
                val scheme = outputUri.scheme
                // A null scheme fails this ignore-case check and falls through to the path branch.
                val copiedUri: Uri? = if (scheme.equals("content", true)) {
                    try {
                        val stream = context.contentResolver.openOutputStream(outputUri)
                        if (stream != null) {
                            // Copies in 1024-byte chunks until read returns -1 at the end of the
                            // stream, and use closes both streams.
                            stream.use { FileInputStream(mergedFile).use { input ->
                                val buffer = ByteArray(1024)
                                while (true) {
                                    val read = input.read(buffer)
                                    if (read <= 0) {
                                        break
                                    }
                                    stream.write(buffer, 0, read)
                                }
                            } }
                            outputUri
                        } else {
                            // A null output stream, or any throwable during the copy, gives null,
                            // which becomes merge_failed_on_copy.
                            null
                        }
                    } catch (e4: Throwable) {
                        null
                    }
                } else if (scheme != null && scheme.length != 0 && !scheme.equals("file", true)) {
                    try {
                        oc.a_2.a().a.c(
                            null, "copy_merge_file_unknown_scheme", null, false
                        )
                    } catch (e: Throwable) {
                    }
                    null
                } else {
                    // This branch handles a file scheme or a null or empty scheme, and it takes
                    // the uri's path as the target file.
                    val path = outputUri.path
                    if (path != null) {
                        val targetFile = File(path)
                        // A failed copy yields null; the parts stay for a retry.
                        val copied = try {
                            // Overwrite is true, so an existing target is replaced, and the copy
                            // uses an 8192-byte buffer.
                            mergedFile.copyTo(targetFile, true, 8192)
                        } catch (error: Throwable) {
                            null
                        }
                        // The merged cache file is deleted whether or not the copy succeeded.
                        UrlUtils.deleteFile(mergedFile)
                        copied?.let { outputUri }
                    } else {
                        null
                    }
                }
                // Only a non-null copiedUri makes the fallback succeed, with errorCode left null.
                if (copiedUri != null) {
                    success = true
                } else {
                    errorCode = "merge_failed_on_copy"
                }
            } else {
                errorCode = "merge_failed_result"
            }
        }

        // The SAF path returns (null, true); in the fallback, errorCode is null on success or names the
        // failed stage.
        return MergeResult(errorCode,success)
    }
}
