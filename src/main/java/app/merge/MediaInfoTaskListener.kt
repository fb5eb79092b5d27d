/*
 * Turns okdownload callbacks for the part downloads of one MediaDownloadTask into state on that
 * task and its parts, and passes the changes on to the task's download manager. A callback is
 * matched to a part by comparing the part's task with the callback's task. taskStart marks the
 * part running and lifts the whole task to running. taskEnd records the part's outcome. It starts
 * the merge when allPartsCompleted() reports true, or on a failure marks the whole task failed and
 * reports an error code chosen from the exception. fetchEnd only refreshes listeners, and the
 * remaining callbacks are empty or only log.
 */
package app.merge

import app.logging.AppLogger
import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.exception.FileBusyAfterRunException
import com.liulishuo.okdownload.core.exception.InterruptException
import com.liulishuo.okdownload.core.exception.NetworkPolicyException
import com.liulishuo.okdownload.core.exception.PreAllocateException
import com.liulishuo.okdownload.core.exception.ResumeFailedException
import com.liulishuo.okdownload.core.exception.RetryException
import com.liulishuo.okdownload.core.exception.SQLiteException
import com.liulishuo.okdownload.core.exception.ServerCanceledException
import java.net.ConnectException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * okdownload 文件下载listener
 */
class MediaInfoTaskListener(
    @JvmField val mediaTask: MediaDownloadTask
) : DownloadListener {

    /**
     * Marks the matching part running, then counts all running parts. Listeners are notified
     * whether or not anything changed.
     */
    override fun taskStart(task: DownloadTask) {
        AppLogger.debug("DownloadMediaInfoTaskListener taskStart ${task.url}")
        var count = 0
        for (item in mediaTask.parts) {
            if (item.task == task) {
                item.state = TaskState.RUNNING
            }
            if (TaskState.RUNNING == item.state) {
                count++
            }
        }

        // Any running part counts, not just this one. So a start for a task that matches no part
        // still sets the whole task RUNNING if another part is already running.
        if (count > 0) {
            mediaTask.taskState = TaskState.RUNNING
        }
        mediaTask.downloadManager.notifyListener(mediaTask.mediaInfo)
    }

    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
        AppLogger.debug("DownloadMediaInfoTaskListener taskEnd ${task.url} $cause , $realCause")

        for (item in mediaTask.parts) {
            if (item.task == task) {
                // Only COMPLETED and the failures (ERROR, FILE_BUSY, PRE_ALLOCATE_FAILED) change a
                // part's state. Any other cause leaves it as it was.
                when (cause) {
                    EndCause.COMPLETED -> item.state = TaskState.COMPLETED
                    EndCause.ERROR, EndCause.FILE_BUSY, EndCause.PRE_ALLOCATE_FAILED -> item.state = TaskState.FAILED
                    else -> {
                    }
                }
            }
        }

        val mediaInfo = mediaTask.mediaInfo
        val downloadManager = mediaTask.downloadManager

        // Decides what the whole media task does for this cause. The part-level update above must
        // run first, so that allPartsCompleted() sees this part as completed.
        when (cause) {
            EndCause.COMPLETED -> {
                // Once the last part completes, the merge is started instead of a listener
                // refresh. For example, with two parts, the first completion only notifies and the
                // second starts the merge.
                if (mediaTask.allPartsCompleted()) {
                    mediaTask.startMerge()
                } else {
                    downloadManager.notifyListener(mediaInfo)
                }
            }

            // A single failed part is enough to mark the whole media task FAILED. This path
            // reports through onTaskStateChanged instead of notifyListener.
            EndCause.ERROR, EndCause.FILE_BUSY, EndCause.PRE_ALLOCATE_FAILED -> {
                mediaTask.taskState = TaskState.FAILED

                // error code reported for the failure type
                var reason = "error_download_internal"
                // Matches on the exception type in the order written, and the first match wins. A
                // null realCause or an unlisted type keeps "error_download_internal".
                when (realCause) {
                    is NetworkPolicyException -> {
                        reason = "network_policy_exception"
                    }

                    is SQLiteException -> {
                        reason = "sqlite_exception"
                    }

                    is ResumeFailedException -> {
                        reason = "resume_failed_exception"
                    }

                    is PreAllocateException -> {
                        reason = "pre_allocate_exception"
                    }

                    is RetryException -> {
                        reason = "retry_exception"
                    }

                    is ServerCanceledException -> {
                        reason = "server_canceled_exception"
                    }

                    is FileBusyAfterRunException -> {
                        reason = "file_busy_after_run_exception"
                    }

                    is InterruptException -> {
                        reason = "interrupt_exception"
                    }

                    is SSLException -> {
                        reason = "ssl_exception"
                    }

                    is ConnectException -> {
                        reason = "connect_exception"
                    }

                    is UnknownHostException -> {
                        reason = "unknown_host_exception"
                    }

                    else -> {}
                }

                // Sends the task's state, which is always FAILED here, along with the chosen error
                // code.
                downloadManager.onTaskStateChanged(mediaInfo, mediaTask.taskState, reason)
            }

            else -> {

            }
        }
    }

    override fun fetchStart(task: DownloadTask, blockIndex: Int, contentLength: Long) {

    }

    /**
     * Byte-level progress is ignored, so listeners are refreshed only at start, at each fetchEnd
     * and at the end.
     */
    override fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {

    }

    /**
     * Runs once per block, so a task fetched in several blocks notifies listeners several times.
     */
    override fun fetchEnd(task: DownloadTask, blockIndex: Int, contentLength: Long) {
        mediaTask.downloadManager.notifyListener(mediaTask.mediaInfo)
    }

    override fun connectTrialStart(
        task: DownloadTask,
        requestHeaderFields: MutableMap<String, MutableList<String>>
    ) {

    }

    override fun connectTrialEnd(
        task: DownloadTask, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>
    ) {

    }

    override fun downloadFromBeginning(task: DownloadTask, info: BreakpointInfo, cause: ResumeFailedCause) {
        AppLogger.debug("DownloadMediaInfoTaskListener downloadFromBeginning ${task.url}")
    }

    override fun downloadFromBreakpoint(task: DownloadTask, info: BreakpointInfo) {
        AppLogger.debug("DownloadMediaInfoTaskListener downloadFromBreakpoint ${task.url}")
    }

    override fun connectStart(
        task: DownloadTask,
        blockIndex: Int,
        requestHeaderFields: MutableMap<String, MutableList<String>>
    ) {

    }

    override fun connectEnd(
        task: DownloadTask,
        blockIndex: Int,
        responseCode: Int,
        responseHeaderFields: MutableMap<String, MutableList<String>>
    ) {

    }
}
