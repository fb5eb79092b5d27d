package merge

import android.content.Context
import android.net.Uri

/** The ffmpeg feature: merges a video and an audio file into the output URI. */
interface FFmpegFeatureModule {
    fun cancel()

    fun merge(context: Context, videoPath: String, audioPath: String, outputUri: Uri): MergeResult
}
