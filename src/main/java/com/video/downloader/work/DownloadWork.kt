/*
 * WorkManager job that restarts one media download, found by the "key" string in its input data.
 */
package com.video.downloader.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.video.downloader.VideoDownloaderApplication
import app.logging.AppLogger

class DownloadWork(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val workInput = inputData.getString("key")
        AppLogger.debug("DownloadWork doWork with == $workInput")
        // No application instance, no key or no matching media ends the job quietly. A download
        // already in progress is not started again, and the job reports success in every case.
        VideoDownloaderApplication.instance?.let { st ->
            workInput?.let { v ->
                st.repository.findMediaByKey(v)?.let { info ->
                    if (!st.repository.isDownloading(info)) {
                        st.repository.download(info, false)
                    }
                }
            }
        }
        return Result.success()
    }

}
