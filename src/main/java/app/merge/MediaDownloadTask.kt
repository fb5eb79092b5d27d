/*
 * Models one media download as either a single part written straight to the media's local URI, or
 * a video part and an audio part saved in a cache directory and merged afterwards. The constructor
 * builds the parts, and they all share one tracker and one request map. start, resume and retry
 * queue parts through that tracker. Once the parts are done, startMerge either finishes a
 * single-part task or appends the task to MergeTaskManager's queue. onStatusChanged then handles
 * merge events: it fills in size and duration, marks completion, deletes the temporary files and
 * schedules the next merge.
 */
package app.merge

import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.video.downloader.DownloadManager
import com.video.downloader.VideoDownloaderApplication
import app.ffmpeg.FfmpegHub
import java.io.File
import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.logging.AppLogger
import com.video.downloader.data.MediaInfo
import app.media.MediaUrlResolver
import app.task.UrlUtils

/**
 * 下载任务
 *
 * 结构：
 * 1.普通下载，只有一个 part
 * 2.合并下载，视频和音频各一个 part，下载完成后再合并
 *
 */
class MediaDownloadTask @Throws(IOException::class) constructor(
    val downloadManager: DownloadManager,
    val mediaInfo: MediaInfo,
    val wifiOnly: Boolean
) {

    /**
     * Starts as QUEUED and becomes COMPLETED in the constructor when the media is already
     * finished; changing it through setState keeps mediaInfo.status in step.
     */
    var taskState: TaskState = TaskState.QUEUED
    /**
     * One tracker is shared by every part of this task, and a part is queued by passing its id to
     * it.
     */
    val tracker = TaskTracker(this)
    /**
     * Empty for a completed media, one element for a plain download, and two (video first, then
     * audio) for a merged download; several methods read size > 1 as meaning a merge is needed.
     */
    val parts = ArrayList<DownloadChunk>()
    /**
     * Absolute paths of the reserved cache files; these stay empty unless the media has both video
     * and audio.
     */
    var videoPath = ""
    var audioPath = ""

    init {
        if (mediaInfo.isCompleted()) {
            taskState = TaskState.COMPLETED
        } else {
            // Extra request options for the download; the same map instance goes to both parts of
            // a merge.
            val request = HashMap<String, Any>()
            val source = mediaInfo.source
            if (MediaUrlResolver.isTiktok(source)) {
                request["referer"] = "https://www.tiktok.com/"
            }
            // Cookies cached for this site go into the shared request map, which both parts use.
            val cookies = MediaUrlResolver.getCachedCookies(source)
            if (cookies != null) {
                request["cookies"] = cookies
            }
            // Having both streams means two separate downloads into the cache merge directory;
            // otherwise one part downloads directly to mediaInfo.localUri.
            if (mediaInfo.hasVideo() && mediaInfo.hasAudio()) {
                val pathFileName = UrlUtils.getPathFileName(mediaInfo.videoName)

                val context = VideoDownloaderApplication.getInstance()
                // The last dot splits name and extension, so a.b.mp4 gives base a.b and suffix
                // .mp4, while a name with no dot gets an empty suffix.
                val indexOf = pathFileName.lastIndexOf(".")
                val baseName = if (indexOf >= 0) {
                    pathFileName.substring(0, indexOf)
                } else {
                    pathFileName
                }
                val suffix = if (indexOf >= 0) pathFileName.substring(indexOf) else ""
                // External cache is preferred, and the internal cache directory is used when
                // externalCacheDir is null.
                val rootCache = context.externalCacheDir ?: context.cacheDir
                val targetDir = File(rootCache, "merge")
                if (!targetDir.exists()) {
                    targetDir.mkdirs()
                }
                var resultFile = File(targetDir, pathFileName)
                var duplicateIndex = 0
                // Numbered names are tried until one is free: if clip.mp4 and clip(1).mp4 exist,
                // the part is saved as clip(2).mp4.
                while (resultFile.exists()) {
                    duplicateIndex += 1
                    // 存在了，重命名为baseName(1).suffix
                    resultFile = File(targetDir, baseName + "(" + duplicateIndex + ")" + suffix)
                }
                // Creating the empty file reserves the name, so the audio lookup below sees it; if
                // video and audio share a file name, the audio file becomes name(1).ext.
                resultFile.createNewFile()
                videoPath = resultFile.absolutePath
                val videoUrl = mediaInfo.videoName
                val videoUri = Uri.fromFile(resultFile)
                parts.add(DownloadChunk(videoUrl, videoUri, wifiOnly, tracker, request))
                // 下载音频
                var audioDownloadName = UrlUtils.getPathFileName(mediaInfo.audioName)
                val context2 = VideoDownloaderApplication.getInstance()
                val indexOf2 = audioDownloadName.lastIndexOf(".")
                val audioBaseName = if (indexOf2 >= 0) {
                    audioDownloadName.substring(0, indexOf2)
                } else {
                    audioDownloadName
                }
                val audioSuffix = if (indexOf2 >= 0) audioDownloadName.substring(indexOf2) else ""
                val rootCache2 = context2.externalCacheDir ?: context2.cacheDir
                val targetDir2 = File(rootCache2, "merge")
                if (!targetDir2.exists()) {
                    targetDir2.mkdirs()
                }
                var resultFile2 = File(targetDir2, audioDownloadName)
                var duplicateIndex2 = 0
                while (resultFile2.exists()) {
                    duplicateIndex2 += 1
                    // 存在了，重命名为baseName(1).suffix
                    resultFile2 = File(targetDir2, audioBaseName + "(" + duplicateIndex2 + ")" + audioSuffix)
                }
                resultFile2.createNewFile()
                audioPath = resultFile2.absolutePath
                val audioUrl = mediaInfo.audioName
                val audioUri = Uri.fromFile(resultFile2)
                parts.add(DownloadChunk(audioUrl, audioUri, wifiOnly, tracker, request))
            } else {
                // With only one stream, the audio URL is used when audio exists, otherwise the
                // video URL.
                parts.add(
                    DownloadChunk(
                        if (mediaInfo.hasAudio()) mediaInfo.audioName else mediaInfo.videoName,
                        Uri.parse(mediaInfo.localUri),
                        wifiOnly,
                        tracker,
                        request
                    )
                )
            }
        }
    }

    // 删除视频和音频的缓存文件
    fun deleteCacheFiles() {
        // Only merged tasks own temporary files; a single-part task's file is the final output and
        // is left alone. Errors while deleting are ignored.
        if (parts.size > 1) {
            try {
                val file = File(videoPath)
                if (file.exists()) {
                    file.delete()
                }
                val file2 = File(audioPath)
                if (file2.exists()) {
                    file2.delete()
                }
            } catch (t: Throwable) {

            }
        }
    }

    // 重新加入队列
    fun retryParts() {
        // Re-queues every part, completed ones included, and sets QUEUED; with no parts nothing
        // changes.
        if (parts.isNotEmpty()) {
            for (downloadPart in parts) {
                downloadPart.tracker.enqueue(downloadPart.id)
            }
            setState(TaskState.QUEUED)
        }
    }


    /**
     * A known mediaInfo.totalBytes wins. Otherwise part sizes are summed, but any size of 0 or
     * less makes the result 0: parts of 5000 and 0 bytes give 0. No parts also gives 0.
     */
    fun getTotalBytes(): Long {
        if (this.mediaInfo.totalBytes > 0) {
            return this.mediaInfo.totalBytes
        }
        var total: Long = 0
        var idx = 0
        while (idx < parts.size) {
            val size = parts[idx].totalBytes()
            if (size <= 0) {
                return 0
            }
            total += size
            idx++
        }
        return total
    }

    /**
     * Counts parts in COMPLETED state and compares the count with the part count, so an empty part
     * list counts as all completed.
     */
    fun allPartsCompleted(): Boolean {
        var completedCount = 0
        val it = parts.iterator()
        while (it.hasNext()) {
            if (TaskState.COMPLETED == it.next().state) {
                completedCount += 1
                if (completedCount < 0) {
                    throw ArithmeticException("Count overflow has happened.")
                }
            }
        }
        return completedCount == this.parts.size
    }

    /**
     * RUNNING refreshes listeners, COMPLETED finishes the task in a coroutine, FAILED reports the
     * error, and other merge states are ignored.
     */
    fun onStatusChanged(progressEvent: MergeTaskProgressData) {
        val status = progressEvent.state
        val dm = this.downloadManager
        when (status) {
            MergeTaskState.RUNNING -> {
                dm.notifyListener(mediaInfo)
            }

            MergeTaskState.COMPLETED -> {
                // 合并完成
                dm.coroutineScope.launch {
                    delay(300)
                    val mediaInfo: MediaInfo = this@MediaDownloadTask.mediaInfo
                    val localUri: Uri = Uri.parse(mediaInfo.localUri)
                    val context: Context = dm.application
                    // 读取本地文件大小
                    val scheme = localUri.scheme
                    // A missing scheme or a file scheme is read as a file path, and a content URI
                    // is read through its _size column. Any other scheme, a missing file or an
                    // empty query gives 0.
                    val mediaFileSize: Long = if (scheme.isNullOrEmpty() || "file" == scheme) {
                        val path = localUri.path
                        if (path != null) {
                            val file = File(path)
                            if (file.exists()) file.length() else 0L
                        } else {
                            0L
                        }
                    } else if ("content" == scheme) {
                        val cursor: Cursor? = context.contentResolver
                            .query(localUri, arrayOf("_size"), null, null, null, null)
                        var sizeText: String? = null
                        cursor?.use {
                            if (cursor.moveToFirst()) {
                                val columnIndex = cursor.getColumnIndex("_size")
                                if (!cursor.isNull(columnIndex)) {
                                    sizeText = cursor.getString(columnIndex)
                                }
                            }
                        }
                        sizeText?.toLong() ?: 0L
                    } else {
                        0L
                    }
                    AppLogger.log("getMediaFileSize $mediaFileSize , ${progressEvent.duration}")
                    // 取视频和音频的大小之和
                    var size = mediaFileSize
                    // When the output size is unknown, the two temporary files are summed instead
                    // (8000 + 2000 gives 10000); this has to run before deleteCacheFiles removes
                    // them.
                    if (mediaFileSize <= 0 && videoPath.isNotEmpty() && audioPath.isNotEmpty()){
                        val videoTemp =  File(videoPath)
                        val audioTemp = File(audioPath)
                        if (videoTemp.exists() && audioTemp.exists()){
                            size = videoTemp.length() +  audioTemp.length()
                        }
                    }

                    // 补充totalBytes
                    if (size > 0) {
                        mediaInfo.totalBytes = size
                    }
                    // 补充durationMs
                    var durationMs = progressEvent.duration
                    // The event's duration is preferred, and the DownloadManager is asked only
                    // when it is 0 or less; a non-positive result leaves mediaInfo.durationMs
                    // unchanged.
                    if (durationMs <= 0) {
                        durationMs = dm.getDuration(mediaInfo)
                    }
                    if (durationMs > 0) {
                        mediaInfo.durationMs = durationMs
                    }
                    // setState(COMPLETED) notifies DownloadManager.onTaskStateChanged; this
                    // happens before the temporary files are deleted and the next queued merge is
                    // chosen.
                    this@MediaDownloadTask.setState(TaskState.COMPLETED)

                    // 任务成功后删除视频和音频cache文件
                    deleteCacheFiles()
                    MergeTaskManager.chooseNextTask()
                }
            }

            MergeTaskState.FAILED -> {
                // 合并失败
                this.taskState = TaskState.FAILED
                // The event's error code is passed on, or error_merge_failed when it is null.
                val errorText = progressEvent.errorCode
                // 回调失败
                dm.onTaskStateChanged(mediaInfo, TaskState.FAILED, errorText ?: "error_merge_failed")
                // 调度下一个任务
                dm.coroutineScope.launch {
                    MergeTaskManager.chooseNextTask()
                }
            }

            else -> {

            }
        }
    }

    /**
     * Tasks are equal when their mediaInfo ids match; the queue removal and the current-task check
     * in pause rely on this.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        } else if (other !is MediaDownloadTask) {
            return false
        } else {
            return mediaInfo.id == other.mediaInfo.id
        }
    }

    fun pause() {
        val current = taskState
        // Only running or merging tasks can pause, and every part is paused first.
        if (TaskState.MERGING == current || TaskState.RUNNING == current) {
            for (downloadPart in parts) {
                downloadPart.pause()
            }
            if (TaskState.MERGING == taskState) {
                // 取消正在进行的合并
                if (this == MergeTaskManager.currentTask && MergeTaskManager.currentTask != null) {
                    val request = MergeTaskManager.currentRequest
                    if (request != null) {
                        // The listener gets a last PAUSED event carrying the current progress and
                        // is then detached, so no later progress reaches it. FFmpeg is cancelled
                        // only when the session id is 0 or more.
                        request.listener?.onProgress(
                            MergeTaskProgressData(MergeTaskState.PAUSED, request.progress, -1L, null)
                        )
                        request.listener = null
                        if (request.sessionId >= 0L) {
                            FfmpegHub.ffmpegFeature?.cancel()
                        }
                        MergeTaskManager.currentRequest = null
                    }
                    // Removing the task from the queue and clearing currentTask frees the merge
                    // slot.
                    MergeTaskManager.taskQueue.remove(MergeTaskManager.currentTask)
                    MergeTaskManager.currentTask = null
                }
            }
            setState(TaskState.PAUSED)
        }
    }

    fun resume() {
        if (taskState == TaskState.PAUSED) {
            // If every part already finished, the task goes straight to startMerge. Otherwise only
            // unfinished parts are reset to QUEUED and re-queued, so completed parts are not
            // downloaded again.
            if (allPartsCompleted()) {
                startMerge()
            } else {
                setState(TaskState.RUNNING)
                for (downloadPart in parts) {
                    if (TaskState.COMPLETED != downloadPart.state) {
                        downloadPart.state = TaskState.QUEUED
                        downloadPart.tracker.enqueue(downloadPart.id)
                    }
                }
            }
        }
    }

    fun retry() {
        val current = taskState
        // Same flow as resume, but a FAILED task is accepted too.
        if (current == TaskState.PAUSED || current == TaskState.FAILED) {
            if (allPartsCompleted()) {
                startMerge()
            } else {
                setState(TaskState.RUNNING)
                for (downloadPart in parts) {
                    if (TaskState.COMPLETED != downloadPart.state) {
                        downloadPart.state = TaskState.QUEUED
                        downloadPart.tracker.enqueue(downloadPart.id)
                    }
                }
            }
        }
    }

    fun startMerge() {
        val dm = this.downloadManager
        // Two or more parts need merging. Removing and then adding moves the task to the tail of
        // the queue with one entry per media id, and chooseNextTask decides whether it runs now.
        if (parts.size > 1) {
            setState(TaskState.MERGING)
            dm.notifyListener(mediaInfo)
            // 加入合并队列末尾
            dm.coroutineScope.launch {
                val tasks = MergeTaskManager.taskQueue
                tasks.remove(this@MediaDownloadTask)
                tasks.add(this@MediaDownloadTask)
                MergeTaskManager.chooseNextTask()
            }
        } else {
            // A single part is already the final file, so the task completes once its size is set
            // and a positive duration, if one is found, is stored.
            mediaInfo.totalBytes = getTotalBytes()
            dm.coroutineScope.launch {
                val durationMs = dm.getDuration(mediaInfo)
                if (durationMs > 0) {
                    mediaInfo.durationMs = durationMs
                }
                setState(TaskState.COMPLETED)
            }
        }
    }

    /**
     * mediaInfo.status stores the enum ordinal, so the order of TaskState values defines the
     * stored numbers; only COMPLETED is forwarded to the DownloadManager here.
     */
    fun setState(state: TaskState) {
        taskState = state
        mediaInfo.status = state.ordinal
        if (TaskState.COMPLETED == state) {
            downloadManager.onTaskStateChanged(mediaInfo, TaskState.COMPLETED, null)
        }
    }

    val state: TaskState
        get() = taskState

    /** Queues every part; a media already completed has none. */
    fun start() {
        // Queues the parts without changing taskState.
        for (downloadPart in parts) {
            downloadPart.tracker.enqueue(downloadPart.id)
        }
    }

    /** Starts a paused or failed task again. */
    fun restart() {
        // Same as retry, including going straight to merging when all parts are already complete.
        retry()
    }
}
