package app.merge

import android.net.Uri
import app.ffmpeg.FfmpegHub
import app.logging.AppLogger
import com.video.downloader.VideoDownloaderApplication
import java.io.File

/**
 * Queues media tasks and merges their video and audio tracks, one task at a time.
 */
object MergeTaskManager : MergeTaskListener {

    /**
     * Runs one merge at a time. currentTask stays set until a COMPLETED or FAILED update clears
     * it.
     */
    @JvmField
    var mergeParams: MergeRequest? = null
    @JvmField
    var currentTask: MediaDownloadTask? = null
    @JvmField
    val taskQueue = ArrayList<MediaDownloadTask>()

    // The same queue and request under the names the tasks use.
    val tasks: ArrayList<MediaDownloadTask>
        get() = taskQueue
    var currentRequest: MergeRequest?
        get() = mergeParams
        set(value) {
            mergeParams = value
        }

    override fun onMergeStateChanged(data: MergeTaskProgressData) {
        currentTask?.onStatusChanged(data)
        
        // Terminal states drop the task from the queue and free the slot, so chooseNextTask can
        // pick another.
        if (MergeTaskState.COMPLETED == data.state || MergeTaskState.FAILED == data.state) {
            currentTask?.let {
                taskQueue.remove(it)
            }
            currentTask = null
        }
    }

    fun chooseNextTask() {
        AppLogger.debug("MergeTaskManager -> chooseNextTask $currentTask")

        val context = VideoDownloaderApplication.getInstance()
        // Does nothing while a merge is in progress or when FFmpeg cannot be initialised.
        if (FfmpegHub.initFfmpeg(context) && currentTask == null) {
            // Only RUNNING or MERGING tasks are eligible. Other tasks stay queued untouched.
            currentTask = taskQueue.firstOrNull {
                DownloadTaskState.RUNNING == it.state2 || DownloadTaskState.MERGING == it.state2
            }

            currentTask?.let {task ->
                val p = MergeRequest()
                mergeParams = p

                val state = MergeTaskState.FAILED
                val videoPath = task.videoPath
                val audioPath = task.audioPath
                // Without both input paths the task fails with duration -1, which frees the slot.
                if (videoPath == null || audioPath == null) {
                    onMergeStateChanged(MergeTaskProgressData(state, 0, -1))
                    return
                }

                val fileUri = Uri.parse(currentTask!!.mediaInfo.localUri)

                val videoFile = File(videoPath!!)
                val audioFile = File(audioPath!!)

                val requestSize = (videoFile.length() + audioFile.length())

                p.videoPath = videoPath
                p.audioPath = audioPath
                p.listener = this
                p.outputUri = fileUri

                AppLogger.debug("startMerge $videoPath, $audioPath, $requestSize , $fileUri")

                p.progress = 0
                val appContext = VideoDownloaderApplication.getInstance()
                val status = if (FfmpegHub.initFfmpeg(appContext)) {
                    p.startTime = 0
                    var isSuccess = false
                    var reason: String? = null
                    // merge returns its result directly, so this call blocks until merging ends.
                    p.outputUri?.let { outputUri ->
                        val result = FfmpegHub.ffmpegFeature!!.merge(
                            appContext, p.videoPath, p.audioPath, outputUri
                        )
                        isSuccess = result.success
                        p.duration = result.duration
                        reason = result.errorCode
                    }

                    // Success reports 100 percent. Failure reports 0 percent with merge's
                    // errorCode.
                    if (isSuccess) {
                        p.progress = 100
                        MergeTaskProgressData(MergeTaskState.COMPLETED, 100, p.duration)
                    } else {
                        p.progress = 0
                        MergeTaskProgressData(state, 0, p.duration, reason)
                    }
                } else {
                    AppLogger.debug("FFmpeg not support")
                    MergeTaskProgressData(state, 0, p.duration, "ffmpeg_not_support")
                }

                // 完成或者失败
                p.listener?.onMergeStateChanged(status)
            }
        }
    }
}
