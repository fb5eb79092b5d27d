/*
 * Removes all completed downloads when the dialog button is pressed. Completed entries are taken
 * from allMediaLiveData, their tasks paused, then dropped from taskMap and the downloading list.
 * After the asynchronous database delete, per-item follow-up work and stopping playback run on
 * callbackExecutor.
 */
package app.dialog

import android.content.DialogInterface
import androidx.lifecycle.LiveData
import com.applovin.exoplayer2.b.i0_2
import app.merge.MediaDownloadTask
import com.video.downloader.data.MediaInfo
import com.video.downloader.DownloadManager
import com.video.downloader.VideoDownloaderApplication
import java.io.IOException

/**
 * Deletes every completed download in the current list, not a single item.
 */
class DeleteCompletedListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()

        val manager: DownloadManager = VideoDownloaderApplication.getInstance().repository

        // A null snapshot selects nothing and returns early; e.g. [A done, B running, C done]
        // selects [A, C].
        val mediaInfoList: List<MediaInfo>? = manager.allMediaLiveData.value
        val selectedMediaInfos: MutableList<MediaInfo> = ArrayList()
        if (mediaInfoList != null) {
            for (mediaInfo in mediaInfoList) {
                if (mediaInfo.isCompleted()) {
                    selectedMediaInfos.add(mediaInfo)
                }
            }
        }
        if (selectedMediaInfos.isEmpty()) {
            return
        }

        // Every task is paused before any entry leaves taskMap or the downloading list.
        for (mediaInfo in selectedMediaInfos) {
            val task: MediaDownloadTask? = manager.getTask(mediaInfo)
            if (task != null) {
                task.pause()
            }
        }

        for (selectedMediaInfo in selectedMediaInfos) {
            manager.taskMap.remove(selectedMediaInfo.id)

            val liveData: LiveData<ArrayList<MediaInfo>>? = manager.downloadingLiveData
            if (liveData != null) {
                val downloadingList: List<MediaInfo>? = liveData.value
                var index: Int? = null
                if (downloadingList != null) {
                    var idx: Int = 0
                    while (idx < downloadingList.size) {
                        // Compares with equals; only the first match is removed.
                        if (downloadingList[idx] == selectedMediaInfo) {
                            index = idx
                            break
                        }
                        idx++
                    }
                }
                if (index != null && index >= 0) {
                    // Edits the held list in place rather than setting a new LiveData value; e.g.
                    // downloading [C, X] with C found at 0 becomes [X].
                    val mutableList: MutableList<MediaInfo>? = liveData.value
                    mutableList?.removeAt(index)
                }
            }
        }
        // The listener runs once the delete future completes, on callbackExecutor.
        manager.database.mediaInfoDao().delete(selectedMediaInfos).addListener(
                {
                    for (mediaInfo in selectedMediaInfos) {
                        i0_2(manager, 4, mediaInfo).run()
                        if (manager.isPlayingMedia(mediaInfo)) {
                            // An IOException here is printed and the loop continues with the
                            // remaining items.
                            try {
                                MediaClient.instance.stopService()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }
                },
                manager.callbackExecutor
            )
    }
}
