package app.merge

import android.net.Uri

/** The merge in progress: its inputs, output and progress. */
class MergeRequest {
    var videoPath: String = ""
    var audioPath: String = ""
    var outputUri: Uri? = null
    var listener: MergeTaskListener? = null
    var progress: Int = 0
    var startTime: Long = 0L
    var duration: Long = 0L
    /** The ffmpeg session of this merge; -1 while none runs. */
    var sessionId: Long = -1L
}
