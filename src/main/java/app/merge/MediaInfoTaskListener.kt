package app.merge

import app.logging.AppLogger
import je.w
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
) : je.a_2 {

    /**
     * Marks the matching part RUNNING, then counts every RUNNING part, so the media becomes
     * RUNNING as soon as any part runs. Listeners are notified even if no part matched.
     */
    override fun c(task: je.b_2) {
        AppLogger.debug("DownloadMediaInfoTaskListener taskStart ${task.w.a}")
        var count = 0
        for (item in mediaTask.parts) {
            if (item.task == task) {
                item.state = TaskState.RUNNING
            }
            if (TaskState.RUNNING == item.state) {
                count++
            }
        }

        if (count > 0) {
            mediaTask.taskState = TaskState.RUNNING
        }
        mediaTask.downloadManager.notifyListener(mediaTask.mediaInfo)
    }

    override fun e(task: je.b_2, cause: me.a_2, realCause: Exception?) {
        AppLogger.debug("DownloadMediaInfoTaskListener taskEnd ${task.w.a} $cause , $realCause")

        for (item in mediaTask.parts) {
            if (item.task == task) {
                // Only COMPLETED and the failures (ERROR, FILE_BUSY, PRE_ALLOCATE_FAILED) change a
                // part's state. Any other cause leaves it as it was.
                when (cause) {
                    me.a_2.COMPLETED -> item.state = TaskState.COMPLETED
                    me.a_2.ERROR, me.a_2.FILE_BUSY, me.a_2.PRE_ALLOCATE_FAILED -> item.state = TaskState.FAILED
                    else -> {
                    }
                }
            }
        }

        val mediaInfo = mediaTask.mediaInfo
        val downloadManager = mediaTask.downloadManager

        when (cause) {
            me.a_2.COMPLETED -> {
                // Merging waits until every part has completed. A part that finishes earlier only
                // refreshes the listeners.
                if (mediaTask.allPartsCompleted()) {
                    mediaTask.startMerge()
                } else {
                    downloadManager.notifyListener(mediaInfo)
                }
            }

            me.a_2.ERROR, me.a_2.FILE_BUSY, me.a_2.PRE_ALLOCATE_FAILED -> {
                // A single failed part marks the whole media task FAILED.
                mediaTask.taskState = TaskState.FAILED

                // error code reported for the failure type
                var reason = "error_download_internal"
                // The first matching type wins. A null or unlisted realCause keeps the default
                // "error_download_internal".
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

                downloadManager.onTaskStateChanged(mediaInfo, mediaTask.taskState, reason)
            }

            else -> {

            }
        }
    }

    override fun g(task: je.b_2, blockIndex: Int, contentLength: Long) {

    }

    override fun h(task: je.b_2, blockIndex: Int, increaseBytes: Long) {

    }

    /**
     * Re-sends the whole mediaInfo to listeners on every call.
     */
    override fun k(task: je.b_2, blockIndex: Int, contentLength: Long) {
        mediaTask.downloadManager.notifyListener(mediaTask.mediaInfo)
    }

    override fun j(
        task: je.b_2,
        requestHeaderFields: MutableMap<String, MutableList<String>>
    ) {

    }

    override fun a(
        task: je.b_2, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>
    ) {

    }

    override fun i(task: je.b_2, info: le.c_2, cause: me.b_2) {
        AppLogger.debug("DownloadMediaInfoTaskListener downloadFromBeginning ${task.w.a}")
    }

    override fun f(task: je.b_2, info: le.c_2) {
        AppLogger.debug("DownloadMediaInfoTaskListener downloadFromBreakpoint ${task.w.a}")
    }

    override fun d(
        task: je.b_2,
        blockIndex: Int,
        requestHeaderFields: MutableMap<String, MutableList<String>>
    ) {

    }

    override fun b(
        task: je.b_2,
        blockIndex: Int,
        responseCode: Int,
        responseHeaderFields: MutableMap<String, MutableList<String>>
    ) {

    }
}
