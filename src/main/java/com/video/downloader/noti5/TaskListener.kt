package com.video.downloader.noti5

import com.google.android.gms.tasks.Task
import com.video.downloader.DownloadManager

/**
 * The task listener.
 * @param downloadManager to handle download action
 * @param tag of the media
 */
internal class TaskListener(private val downloadManager: DownloadManager, private val tag: String) :
    (Task<*>) -> Unit {

    /**
     * Retries or restarts the download of the media once the manager is ready.
     * @param readyTask the completed ready task.
     */
    override fun invoke(readyTask: Task<*>) {
        // A false result means nothing is retried. A non-Boolean result throws, and the catch in
        // the receiver does not cover it.
        if (readyTask.isComplete && readyTask.result as Boolean) {
            val mediaInfo = downloadManager.findMediaByKey(tag)
            if (mediaInfo != null) {
                // An existing task is retried. Otherwise a new download starts, and unknown media
                // is skipped.
                val downloadTask = downloadManager.getTask(mediaInfo)
                if (downloadTask != null) {
                    downloadTask.retry()
                } else {
                    downloadManager.startDownload(mediaInfo, false)
                }
            }
        }
    }
}
