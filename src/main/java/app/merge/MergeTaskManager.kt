/*
 * Merges the video and audio files of queued MediaDownloadTasks one task at a time, acting as its
 * own merge listener. chooseNextTask picks the first queued task that is running or merging, but
 * only if ffmpeg initialises and no task is current. It then runs the ffmpeg merge on the calling
 * thread and reports the outcome through onMergeStateChanged. That callback forwards the data to
 * the current task. On a completed or failed state it also removes the task from the queue and
 * clears currentTask, so the next call can pick another task.
 */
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
     * Holds the last request built. Nothing in this object resets it.
     */
    @JvmField
    var currentRequest: MergeRequest? = null
    @JvmField
    var currentTask: MediaDownloadTask? = null
    /**
     * Tasks stay here until their merge ends completed or failed, and onMergeStateChanged is the
     * only place that removes them.
     */
    @JvmField
    val taskQueue = ArrayList<MediaDownloadTask>()

    override fun onMergeStateChanged(data: MergeTaskProgressData) {
        currentTask?.onStatusChanged(data)
        
        // Other states only forward the data and keep the task current, which blocks
        // chooseNextTask from picking another.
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
        // The call does nothing while a task is current or if ffmpeg cannot be initialised. Queued
        // tasks that are neither running nor merging are skipped.
        if (FfmpegHub.initFfmpeg(context) && currentTask == null) {
            currentTask = taskQueue.firstOrNull {
                TaskState.RUNNING == it.taskState || TaskState.MERGING == it.taskState
            }

            currentTask?.let {task ->
                val request = MergeRequest()
                currentRequest = request

                // This is the failure state reused by each failing path below.
                val state = MergeTaskState.FAILED
                val videoPath = task.videoPath
                val audioPath = task.audioPath
                // Without both input paths the task fails with duration -1, which frees the slot.
                if (videoPath == null || audioPath == null) {
                    onMergeStateChanged(MergeTaskProgressData(state, 0, -1))
                    return
                }

                // Here currentTask is the same object as task, set just above.
                val fileUri = Uri.parse(currentTask!!.mediaInfo.localUri)

                val videoFile = File(videoPath)
                val audioFile = File(audioPath)

                // The combined input size is used only in the log line below.
                val requestSize = (videoFile.length() + audioFile.length())

                request.videoPath = videoPath
                request.audioPath = audioPath
                request.listener = this
                request.outputUri = fileUri

                AppLogger.debug("startMerge $videoPath, $audioPath, $requestSize , $fileUri")

                request.progress = 0
                val appContext = VideoDownloaderApplication.getInstance()
                // Checks ffmpeg again before merging. If initialisation now fails, the result is a
                // failure with the "ffmpeg_not_support" code.
                val status = if (FfmpegHub.initFfmpeg(appContext)) {
                    request.startTime = 0
                    var isSuccess = false
                    var reason: String? = null
                    // With no output URI, isSuccess stays false and duration keeps the request's
                    // earlier value, so the merge is reported as failed.
                    request.outputUri?.let { outputUri ->
                        val result = FfmpegHub.ffmpegFeature!!.merge(
                            appContext, request.videoPath, request.audioPath, outputUri
                        )
                        isSuccess = result.success
                        request.duration = result.duration
                        reason = result.errorCode
                    }

                    if (isSuccess) {
                        request.progress = 100
                        MergeTaskProgressData(MergeTaskState.COMPLETED, 100, request.duration)
                    } else {
                        request.progress = 0
                        MergeTaskProgressData(state, 0, request.duration, reason)
                    }
                } else {
                    AppLogger.debug("FFmpeg not support")
                    // The listener was set to this object above, so this status reaches
                    // onMergeStateChanged. That call ends the task either way.
                    MergeTaskProgressData(state, 0, request.duration, "ffmpeg_not_support")
                }

                // 完成或者失败
                request.listener?.onMergeStateChanged(status)
            }
        }
    }
}
