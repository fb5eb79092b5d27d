/*
 * Coordinates media downloads: it keeps a key-indexed map of running MediaDownloadTask objects,
 * two LiveData lists (all media and active downloads), and a SharedPreferences set of keys still
 * pending. startDownload looks the media up by key, names the file and reserves a file or
 * MediaStore Uri, writes the row through the DAO, and then starts a task or restarts one already
 * in the map. Tasks report back through onTaskStateChanged, which stores the new state, informs
 * the listener and may post a completion or failure notification. Activity lifecycle callbacks
 * track the resumed MainActivity, and the companion holds shared helpers for paths, deletion,
 * duration and the mobile-data check.
 */
package com.video.downloader

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.appcompat.widget.p_2
import androidx.core.app.NotificationCompat
import androidx.lifecycle.MutableLiveData
import androidx.work.Data
import app.callback.TaskListCallback
import app.database.WorkScheduler
import app.download.DownloadDependencies
import app.download.DownloadTaskCallback
import app.merge.TaskState
import app.merge.MediaDownloadTask
import com.video.downloader.data.MediaInfo
import app.notification.NotificationAction
import app.notification.NotificationBuilder
import app.notification.NotificationPoster
import app.observer.MediaListObserver
import app.preference.PreferenceHelper
import app.preference.PreferenceHelper as BooleanPreferenceHelper
import app.task.LanguageResources
import app.task.NetworkUtils
import app.task.UrlUtils
import app.text.StringUtils
import util.ThemeColorUtils
import kotlinx.coroutines.CoroutineScope
import com.all.social.video.downloader.R
import com.applovin.exoplayer2.b.i0_2
import com.applovin.exoplayer2.m.u_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.ShareMediaTask
import com.video.downloader.activity.MainActivity
import com.video.downloader.data.AppDatabase
import com.video.downloader.noti5.Noti5Manager
import com.video.downloader.noti5.RetryBroadcastReceiver
import com.video.downloader.work.DownloadWork
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import androidx.work.NetworkType
import work.OneTimeWorkRequest
import work.Constraints

class DownloadManager(
    val application: Application,
    val database: AppDatabase,
    dependencies: DownloadDependencies
) : Application.ActivityLifecycleCallbacks {
    /**
     * Non-null only between onActivityResumed and onActivityStopped of a MainActivity;
     * onTaskStateChanged reads it to decide whether a finished key leaves the pending set.
     */
    var mainActivity: MainActivity? = null

    /**
     * Both paths are filled in init; the absolute one is the external storage root joined with the
     * relative one, and insertMediaUri uses them as the file location (before Android 10) or the
     * MediaStore RELATIVE_PATH (Android 10 and later).
     */
    var absoluteDownloadDir = "";
    var relativeDownloadDir = "";

    val ioExecutor: ExecutorService = dependencies.ioExecutor
    val taskExecutor: DownloadDependencies.TaskExecutor = dependencies.taskExecutor
    val allMediaLiveData =
        MutableLiveData(ArrayList<MediaInfo>())
    val downloadingLiveData =
        MutableLiveData(
            ArrayList<MediaInfo>()
        )
    /**
     * Maps a media key to its live task; startTask adds entries, while completion and
     * deleteDownload remove them. A failed task stays in the map, so a later startDownload for the
     * same key takes the restart path.
     */
    val taskMap: HashMap<String, MediaDownloadTask> = HashMap()
    val readyCompletionSource: TaskCompletionSource<Boolean> = TaskCompletionSource()
    val keyLongMap: HashMap<String, Long> = HashMap()
    val callbackExecutor: Executor = dependencies.dispatcher.executor
    val coroutineScope = CoroutineScope(dependencies.dispatcher)
    val startedFlag = AtomicBoolean(false)

    var mediaListener: ((MediaInfo) -> Unit)? = null

    val prefs: SharedPreferences = application.getSharedPreferences("download_pref", Context.MODE_PRIVATE)

    /**
     * Keys of downloads started but not yet seen completing while MainActivity was resumed;
     * mirrored to prefs under "pending_download" and reloaded in init.
     */
    val pendingKeys = ArrayList<String>()
    fun savePendingDownloads() {
        // Stored as a string set, so the list's order is not kept and duplicates collapse; apply
        // writes to disk asynchronously.
        prefs.edit().putStringSet(
            "pending_download", /* values = */ pendingKeys.toSet()
        ).apply()
    }

    init {
        relativeDownloadDir =
        Environment.DIRECTORY_DOWNLOADS + File.separator + application.getString(R.string.default_download_dir);
        absoluteDownloadDir = Environment.getExternalStorageDirectory().absolutePath + File.separator + relativeDownloadDir

        // The DAO returns a future; the observer runs on callbackExecutor once the stored list is
        // ready and receives both the future and this manager.
        val mediaData = database.mediaInfoDao().getAll()
        mediaData.addListener(MediaListObserver(mediaData, this), callbackExecutor)
        // Needed so mainActivity is set and cleared; without it the pending-key cleanup on
        // completion would never run.
        application.registerActivityLifecycleCallbacks(this)

        pendingKeys.clear()
        // getStringSet is given a non-null default, so the assertion holds even on first launch
        // when nothing was saved yet.
        pendingKeys.addAll(prefs.getStringSet("pending_download", emptySet())!!.toList())
    }

    fun dispatchMediaTask(context: Context, mediaInfo: MediaInfo) {
        // Work is queued on taskExecutor rather than run on the caller's thread.
        taskExecutor.execute(ShareMediaTask(2, mediaInfo, context, this))
    }

    fun onTaskStateChanged(mediaInfo: MediaInfo, newState: TaskState, errorMessage: String?) {

        // Nothing happens for any state unless downloadingLiveData.value gives a non-null value.
        if (downloadingLiveData.value != null) {
            // On completion the task leaves taskMap first, so getTask, isCompleted and
            // getTotalBytes fall back to the stored MediaInfo fields from here on.
            if (TaskState.COMPLETED == newState) {
                taskMap.remove(mediaInfo.key);
                mediaInfo.stateOrdinal = newState.ordinal;
                mediaInfo.updatedAt = System.currentTimeMillis();
                // Passing null means no follow-up runs once the database update completes.
                updateMediaInfos(listOf(mediaInfo), null);

                notifyListener(mediaInfo);
                p_2.n(
                    "download_link_succeeded",
                    mediaInfo.key,
                    mediaInfo.type,
                    null
                )

                // A notification is posted only when a Noti5Manager instance exists, both the
                // global and the completion preference are on (each defaults to true), and the
                // manager reports itself initialized.
                val noti5Mgr = Noti5Manager.instance
                if (noti5Mgr != null) {
                    val title = mediaInfo.fileName
                    val successLabel = application.getString(R.string.noti5_download_completed_msg);
                    val context = noti5Mgr.context
                    if (BooleanPreferenceHelper.getBoolean(context, "pref_noti5_download", true)) {
                        if (BooleanPreferenceHelper.getBoolean(context, "pref_noti5_download_completed", true)
                            && noti5Mgr.initialized.get()
                        ) {
                            val intent = Intent(context, MainActivity::class.java).apply {
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                putExtra("android.intent.extra.NOTIFICATION_ID", 1)
                                // The media key as tag, together with id 1, lets the notification
                                // be addressed per download.
                                putExtra("android.intent.extra.NOTIFICATION_TAG", mediaInfo.key)
                            }
                            // The request code comes from the key's hash, so each media gets its
                            // own PendingIntent; FLAG_UPDATE_CURRENT replaces the extras of an
                            // existing one with the same code. FLAG_IMMUTABLE exists only from API
                            // 23, hence the version check.
                            val contentIntent = PendingIntent.getActivity(
                                context, mediaInfo.key.hashCode(), intent,
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                                else PendingIntent.FLAG_UPDATE_CURRENT
                            )
                            val savedColorIndex = PreferenceHelper.getPreferences(context).getInt("pref_theme_color", 0)
                            // An out-of-range saved index falls back to colour 0; for example, a
                            // saved 7 with five theme colours gives 0, and so does -1.
                            val colorIndex =
                                if (savedColorIndex < 0 || savedColorIndex >= LanguageResources.themePrimaryColors.size) 0
                                else savedColorIndex
                            val builder = NotificationBuilder(context, Noti5Manager.CHANNEL_ID)
                            builder.notification.icon = R.drawable.noti5_small_white_icon
                            builder.color = ThemeColorUtils.getColor(
                                context,
                                LanguageResources.themePrimaryColors[colorIndex]
                            )
                            builder.contentTitle = NotificationBuilder.limitLength(title)
                            builder.contentText = NotificationBuilder.limitLength(successLabel)
                            builder.priority = NotificationCompat.PRIORITY_DEFAULT
                            builder.contentIntent = contentIntent
                            builder.setAutoCancel(true)
                            NotificationPoster(context).notify(mediaInfo.key, 1, builder.build())
                        }
                    }
                }
                // If MainActivity is not resumed when the task completes, the key stays in the
                // pending set and is saved again unchanged.
                if (mainActivity != null && pendingKeys.contains(mediaInfo.key)) {
                    pendingKeys.remove(mediaInfo.key)
                    savePendingDownloads();
                }
            } else if (TaskState.FAILED == newState) {
                // Unlike completion, the task stays in taskMap and updatedAt is left as it was.
                mediaInfo.stateOrdinal = newState.ordinal;
                updateMediaInfos(listOf(mediaInfo), null);

                notifyListener(mediaInfo);
                p_2.n(
                    "download_link_failed",
                    mediaInfo.key,
                    mediaInfo.type,
                    errorMessage
                )

                // Wenn der Fehler nicht "network_policy_exception" ist
                if ("network_policy_exception" != errorMessage) {
                    val noti5Mgr = Noti5Manager.instance
                    if (noti5Mgr != null) {
                        val title = mediaInfo.fileName
                        val failedLabel = application.getString(R.string.noti5_download_failed_msg)
                        val context = noti5Mgr.context
                        if (BooleanPreferenceHelper.getBoolean(context, "pref_noti5_download", true)) {
                            if (BooleanPreferenceHelper.getBoolean(context, "pref_noti5_download_failed", true)
                                && noti5Mgr.initialized.get()
                            ) {
                                val intent = Intent(context, MainActivity::class.java).apply {
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    // Id 2 keeps the failure notification apart from the
                                    // completion one (id 1) under the same key tag.
                                    putExtra("android.intent.extra.NOTIFICATION_ID", 2)
                                    putExtra("android.intent.extra.NOTIFICATION_TAG", mediaInfo.key)
                                }
                                val sdkInt = Build.VERSION.SDK_INT
                                val contentIntent = PendingIntent.getActivity(
                                    context, mediaInfo.key.hashCode(), intent,
                                    if (sdkInt >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                                    else PendingIntent.FLAG_UPDATE_CURRENT
                                )
                                val savedColorIndex =
                                    PreferenceHelper.getPreferences(context).getInt("pref_theme_color", 0)
                                val colorIndex =
                                    if (savedColorIndex < 0 || savedColorIndex >= LanguageResources.themePrimaryColors.size) 0
                                    else savedColorIndex
                                val retryIntent = Intent(context, RetryBroadcastReceiver::class.java).apply {
                                    putExtra("android.intent.extra.NOTIFICATION_ID", 2)
                                    putExtra("android.intent.extra.NOTIFICATION_TAG", mediaInfo.key)
                                }
                                // The retry broadcast carries the same id and tag as the
                                // notification; FLAG_ONE_SHOT lets the PendingIntent be sent only
                                // once.
                                val retryPendingIntent = PendingIntent.getBroadcast(
                                    context, mediaInfo.key.hashCode(), retryIntent,
                                    if (sdkInt >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
                                    else PendingIntent.FLAG_ONE_SHOT
                                )
                                val builder = NotificationBuilder(context, Noti5Manager.CHANNEL_ID)
                                builder.notification.icon = R.drawable.noti5_small_white_icon
                                builder.color = ThemeColorUtils.getColor(
                                    context,
                                    LanguageResources.themePrimaryColors[colorIndex]
                                )
                                builder.contentTitle = NotificationBuilder.limitLength(title)
                                builder.contentText = NotificationBuilder.limitLength(failedLabel)
                                builder.priority = NotificationCompat.PRIORITY_DEFAULT
                                builder.contentIntent = contentIntent
                                builder.setAutoCancel(true)
                                builder.actions.add(
                                    NotificationAction(
                                        R.drawable.ic_refresh,
                                        context.getString(R.string.retry_button_label),
                                        retryPendingIntent
                                    )
                                )
                                NotificationPoster(context).notify(mediaInfo.key, 2, builder.build())
                            }
                        }
                    }
                }
            }
        }
    }

    fun notifyListener(mediaInfo: MediaInfo) {
        // With no listener set, nothing is queued; onMediaInfoChanged reads and writes the same
        // field.
        if (mediaListener != null) {
            taskExecutor.execute(
                u_2(
                    this,
                    3,
                    mediaInfo
                )
            )
        }
    }

    fun updateMediaInfos(mediaInfos: List<MediaInfo>, function: ((Int) -> Unit)?) {
        // The update runs through the DAO future; TaskListCallback gets the result, the list, this
        // manager and the optional callback, which startDownload uses to receive an Int count.
        val updateResult = database.mediaInfoDao().update(mediaInfos)
        updateResult.addListener(TaskListCallback(updateResult, mediaInfos, this, function, 1), callbackExecutor)
    }

    fun deleteDownload(mediaInfo: MediaInfo) {
        taskMap.remove(mediaInfo.key)
        // Matches by equality, not by key, and removes only the first match.
        val index = downloadingLiveData.value?.indexOfFirst { it == mediaInfo }
        if (index != null && index >= 0) {
            downloadingLiveData.value?.removeAt(index)
            // Setting the same list again makes LiveData dispatch to observers, which an in-place
            // removeAt alone would not do.
            downloadingLiveData.setValue(downloadingLiveData.value)
        }
        // The row is deleted asynchronously; the follow-up runs on callbackExecutor with this
        // manager and the media.
        database.mediaInfoDao().delete(listOf(mediaInfo)).addListener(i0_2(this, 4, mediaInfo), callbackExecutor)
    }

    fun startDownload(mediaInfo: MediaInfo, ignoreWifiOnly: Boolean) {
        // The key is added before any checks, so even a download whose Uri cannot be created stays
        // in the pending set.
        if (!pendingKeys.contains(mediaInfo.key)) {
            pendingKeys.add(mediaInfo.key)
            savePendingDownloads()
        }
        val existing = findMediaByKey(mediaInfo.key)
        // A key not found in allMediaLiveData is treated as new: name, Uri and database insert
        // come first, and DownloadTaskCallback handles the insert result. If no Uri can be made,
        // nothing is inserted or started.
        if (existing == null) {
            generateFileName(mediaInfo)
            val uri = insertMediaUri(mediaInfo)
            if (uri != null) {
                mediaInfo.uri = uri.toString()
                mediaInfo.updatedAt = System.currentTimeMillis()
                val insertResult = database.mediaInfoDao().insert(listOf(mediaInfo))
                insertResult.addListener(
                    DownloadTaskCallback(insertResult, this, mediaInfo, ignoreWifiOnly),
                    callbackExecutor
                )
            }
        } else {
            // A known key with a task in the map restarts that task. Without one, a new task
            // starts, but only after the row holds a Uri.
            val task = getTask(existing)
            if (task != null) {
                task.restart()
            } else {
                generateFileName(mediaInfo)
                // A media that already has a Uri skips the MediaStore insert and starts at once.
                if (mediaInfo.uri.isEmpty()) {
                    val uri = insertMediaUri(mediaInfo)
                    if (uri != null) {
                        mediaInfo.uri = uri.toString()
                        // Erst nach erfolgreicher Aktualisierung in der Datenbank starten
                        updateMediaInfos(listOf(mediaInfo)) { count ->
                            if (count > 0) {
                                startTask(mediaInfo, ignoreWifiOnly)
                            }
                        }
                    }
                } else {
                    startTask(mediaInfo, ignoreWifiOnly)
                }
            }
        }
    }

    fun startTask(mediaInfo: MediaInfo, ignoreWifiOnly: Boolean) {
        try {
            // When the LiveData holds no list yet, a new one is created and published by the
            // setValue below.
            val list = downloadingLiveData.value ?: ArrayList()
            val wifiOnly = PreferenceHelper.getPreferences(VideoDownloaderApplication.getInstance())
                .getBoolean("pref_download_with_wifi_only", true)
            // ignoreWifiOnly wins over the preference: true always gives a task without the Wi-Fi
            // limit, false uses the saved setting, which defaults to true.
            val task = MediaDownloadTask(this, mediaInfo, if (ignoreWifiOnly) false else wifiOnly)
            task.start()
            // New downloads go to the front of the list, so the newest appears first.
            list.add(0, mediaInfo)
            downloadingLiveData.setValue(list)
            // Registering the task under its key is what lets getTask, resumeDownload and
            // deleteDownload find it later; a second start for the same key replaces the earlier
            // entry.
            taskMap[mediaInfo.key] = task
        } catch (t: Throwable) {
        }
    }

    fun isCompleted(mediaInfo: MediaInfo): Boolean {
        // A live task's state is preferred over the stored MediaInfo, which may still hold an
        // older state.
        val mediaDownloadTask = getTask(mediaInfo)
        if (mediaDownloadTask != null) {
            return TaskState.COMPLETED == mediaDownloadTask.state
        }
        return mediaInfo.isCompleted()
    }

    fun resumeDownload(mediaInfo: MediaInfo, force: Boolean) {
        val mediaDownloadTask = getTask(mediaInfo)
        // Nothing happens for a media without a live task.
        if (mediaDownloadTask != null) {
            // Eine auf WLAN beschränkte Aufgabe wird bei erzwungenem Start ohne diese Beschränkung neu angelegt
            if (mediaDownloadTask.wifiOnly && force) {
                // Each part of the old task is cancelled before a replacement is built, and
                // startTask then overwrites the taskMap entry.
                for (chunk in mediaDownloadTask.parts) {
                    chunk.cancel()
                }
                // The removal is not published; the setValue inside startTask publishes the list
                // with the media back at the front.
                downloadingLiveData.value?.remove(mediaInfo)
                // force is true here, so the new task is built without the Wi-Fi limit.
                startTask(mediaInfo, force)
            } else {
                mediaDownloadTask.resume()
            }
        }
    }

    fun getTotalBytes(mediaInfo: MediaInfo): Long {
        val mediaDownloadTask = getTask(mediaInfo)
        // Uses the task's figure while the task is in the map, and the stored totalBytes after
        // that.
        return mediaDownloadTask?.getTotalBytes() ?: mediaInfo.totalBytes
    }


    fun getDownloadedBytes(mediaInfo: MediaInfo): Long {
        val mediaDownloadTask: MediaDownloadTask? = getTask(mediaInfo)
        if (mediaDownloadTask != null) {
            var bytes =
                0L
            for (chunk in mediaDownloadTask.parts) {
                // The total is the sum of the bytes each part reports; for example, parts at 300
                // and 200 give 500.
                bytes += chunk.downloadedBytes()
            }
            return bytes
        }
        return mediaInfo.totalBytes
    }

    fun getTask(mediaInfo: MediaInfo): MediaDownloadTask? {
        // Looks up by key only, so any MediaInfo with the same key finds the task.
        return taskMap[mediaInfo.key]
    }

    // Hilfsfunktion zum Durchsuchen von allMediaLiveData nach Schlüssel
    fun findMediaByKey(key: String): MediaInfo? {
        // A linear scan that returns the first item with the key, or null when there is no match
        // or the LiveData holds no list; return@let leaves the inner block with the match.
        return allMediaLiveData.value?.let { mediaList ->
            mediaList.iterator().let {
                for (item in it) {
                    if (item.key == key) {
                        return@let item
                    }
                }
                null
            }
        }
    }

    fun insertMediaUri(mediaInfo: MediaInfo): Uri? {
        // Before Android 10, with the gallery preference off (its default), the download becomes a
        // plain file Uri and no MediaStore row is created.
        val sdkInt = Build.VERSION.SDK_INT
        val absoluteDownloadPath = absoluteDownloadDir

        // Android 9 (API 28) und ältere Versionen verwenden die direkte Dateierstellung,
        // außer wenn die Einstellung "automatisch zur Galerie hinzufügen" aktiviert ist.
        if (sdkInt < Build.VERSION_CODES.Q &&
            PreferenceHelper.getPreferences(
                    application
                )
                .getBoolean("pref_auto_add_to_gallery", false) == false) {

            // Erzeuge eine File-Referenz und gib sie direkt als URI zurück.
            val file = File(absoluteDownloadPath, mediaInfo.fileName)
            return Uri.fromFile(file)
        }


        val contentResolver = application.contentResolver

        // Berechne Metadaten einmal außerhalb des SDK-Checks
        val fileName = mediaInfo.fileName
        // The extension is read from the file name, so "clip.webm" gives "webm".
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(fileName)

        val isAudioDownload = !mediaInfo.isVideo() && mediaInfo.hasAudio()

        // Audio-only means not video but with audio; an mp4 audio file is typed "audio/mp4"
        // directly so the extension map cannot label it as video.
        val mimeType = if (isAudioDownload) {
            if (StringUtils.equalsIgnoreCase("mp4", fileExtension, true)) {
                "audio/$fileExtension"
            } else {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
                    ?: "audio/$fileExtension"
            }
        } else {
            // Verwendet 'video/<Endung>' als Fallback
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
                ?: "video/$fileExtension"
        }

        // ContentValues Setup ist für beide SDK-Zweige identisch
        val dateTime = System.currentTimeMillis()
        val mediaContent = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        }

        // From Android 10 the row is placed by RELATIVE_PATH under the download directory, and no
        // absolute path is set.
        return if (sdkInt >= Build.VERSION_CODES.Q) {

            mediaContent.apply {
                // Android 10 (API 29) und neuere Versionen
                put(MediaStore.MediaColumns.RELATIVE_PATH, "" + relativeDownloadDir)
                put(MediaStore.Video.VideoColumns.DATE_TAKEN, dateTime)
                put(MediaStore.Video.VideoColumns.DATE_MODIFIED, dateTime)
                put(MediaStore.Video.VideoColumns.DATE_ADDED, dateTime)
            }

            // Primärer Versuch (Download Inhalts-URI)
            try {
                // Each insert is wrapped, so a thrown exception counts as a null result and the
                // next collection is tried; if both fail, the method returns null.
                contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, mediaContent)
            } catch (e: Exception) {
                null
            }
            ?: // Fallback zur allgemeinen Inhalts-URI (direkt)
            try {
                contentResolver.insert(MediaStore.Files.getContentUri("external"), mediaContent)
            } catch (e: Exception) {
                null
            }
        } else {
            // Android 9 (API 28) und ältere Versionen

            mediaContent.apply {
                // Absoluten Datei-Pfad (_data) festlegen
                val absFilePath = absoluteDownloadPath + File.separator + fileName

                // Before Android 10 the row names the absolute file location through the DATA
                // column instead of a relative path.
                put(MediaStore.MediaColumns.DATA, absFilePath)
                put(MediaStore.Video.VideoColumns.DATE_MODIFIED, dateTime)
                put(MediaStore.Video.VideoColumns.DATE_ADDED, dateTime)
            }

            // The collection follows the same audio/video split as the MIME type, each with a
            // second attempt on the "external_primary" volume.
            if (isAudioDownload) {
                // Primärer Versuch (Audio URI)
                try {
                    contentResolver.insert(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        mediaContent
                    )
                } catch (e: Exception) {
                    null
                }
                ?: // Fallback zum primären Audio-Volume (direkt)
                try {
                    contentResolver.insert(
                        MediaStore.Audio.Media.getContentUri("external_primary"),
                        mediaContent
                    )
                } catch (e: Exception) {
                    null
                }
            } else {
                // Primärer Versuch (Video URI)
                try {
                    contentResolver.insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        mediaContent
                    )
                } catch (e: Exception) {
                    null
                }
                ?: // Fallback zum primären Video-Volume (direkt)
                try {
                    contentResolver.insert(
                        MediaStore.Video.Media.getContentUri("external_primary"),
                        mediaContent
                    )
                } catch (e: Exception) {
                    null
                }
            }
        }
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
        /* no op */
    }

    override fun onActivityStarted(activity: Activity) {
        /* no op */
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is MainActivity) {
            // Only MainActivity is tracked; other activities leave the field unchanged.
            mainActivity = activity
        }
    }

    override fun onActivityPaused(activity: Activity) {
        /* no op */
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity is MainActivity) {
            // Clearing on stop rather than destroy means a MainActivity in the background counts
            // as absent.
            mainActivity = null
        }
    }

    override fun onActivitySaveInstanceState(
        activity: Activity, outState: Bundle
    ) {
        /* no op */
    }

    override fun onActivityDestroyed(activity: Activity) {
        /* no op */
    }

    // Plant den Download als Hintergrund-Job, der nur in einem nicht getakteten Netz läuft
    fun enqueueWorker(mediaInfo: MediaInfo) {
        // The unique name "download_" plus the key serves both as the tag and as the name passed
        // to enqueue, so one name maps to one media.
        val workManager = WorkScheduler.getInstance(application)
        val key = mediaInfo.key
        val uniqueWorkName = "download_$key"

        // Only the media key travels to DownloadWork; the worker has to look the rest up from it.
        val inputData = Data.Builder().putString("key", key).build()
        Data.toByteArrayInternal(inputData)
        // The trigger set stays empty, and the -1 delays together with the false flags leave the
        // unmetered network as the only working requirement.
        val triggers = LinkedHashSet<Constraints.ContentUriTrigger>()
        val constraints = Constraints(
            NetworkType.UNMETERED,
            requiresCharging = false,
            requiresDeviceIdle = false,
            requiresBatteryNotLow = false,
            requiresStorageNotLow = false,
            triggerContentUpdateDelay = -1L,
            triggerMaxContentDelay = -1L,
            contentUriTriggers = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) triggers.toSet() else emptySet()
        )
        val builder = OneTimeWorkRequest.Builder(DownloadWork::class.java)
        builder.workSpec.constraints = constraints
        builder.workSpec.input = inputData
        builder.tags.add(uniqueWorkName)
        val workRequest = builder.build()
        // The request is handed to WorkScheduler with its unique name in a one-element list.
        workManager.enqueue(uniqueWorkName, listOf(workRequest))
    }

    // The same members under the names other screens use.
    val mediaInfoList get() = allMediaLiveData
    /** Set when the lists must be reloaded after the activity is recreated. */
    val pendingReload = AtomicBoolean(false)
    /**
     * A pass-through to mediaListener, so setting either name sets the listener used by
     * notifyListener.
     */
    var onMediaInfoChanged: ((MediaInfo) -> Unit)?
        get() = mediaListener
        set(value) {
            mediaListener = value
        }

    fun shareMedia(context: Context, mediaInfo: MediaInfo) = dispatchMediaTask(context, mediaInfo)

    fun removeDownload(mediaInfo: MediaInfo) = deleteDownload(mediaInfo)

    /** Starts a download from any thread (the worker calls it off the main thread). */
    fun download(mediaInfo: MediaInfo, ignoreWifiOnly: Boolean) {
        // Queues startDownload on taskExecutor, so the caller returns before any lookup or
        // database work begins.
        taskExecutor.execute { startDownload(mediaInfo, ignoreWifiOnly) }
    }

    fun isDownloading(mediaInfo: MediaInfo): Boolean {
        // A media with no live task counts as not downloading, even when its stored state is
        // unfinished.
        val task = getTask(mediaInfo) ?: return false
        return !task.state.done
    }

    /**
     * Whether a background playback of this media runs. Media only plays inside PlayerActivity,
     * which is closed while the history deletes, so none does.
     */
    fun isPlayingMedia(mediaInfo: MediaInfo): Boolean = false

    /** True when only Wi-Fi downloads are allowed and the device is on mobile data. */
    fun isCellularConfirmRequired(context: Context): Boolean = DownloadManager.canDownloadNow(context)

    /**
     * Delegates to the companion so callers holding the instance and static callers share one
     * implementation.
     */
    fun resolveFilePath(mediaInfo: MediaInfo): String = DownloadManager.resolveFilePath(mediaInfo)

    fun getDuration(mediaInfo: MediaInfo): Long = DownloadManager.getDuration(mediaInfo)

    companion object {
        // Volatile makes a write to the shared instance visible to other threads without locking.
        @SuppressLint("StaticFieldLeak")
        @Volatile
        var instance: DownloadManager? = null
        fun resolveFilePath(mediaInfo: MediaInfo): String {
            try {
                val uri = Uri.parse(mediaInfo.uri)
                // A file Uri gives its path directly; any other Uri is resolved through the DATA
                // column of its MediaStore row.
                if ("file" == uri.scheme) {
                    return uri.path!!
                } else {
                    var path: String? = null
                    val projection = arrayOf(MediaStore.MediaColumns.DATA)
                    val cursor = VideoDownloaderApplication.getInstance().contentResolver.query(
                        uri,
                        projection,
                        null,
                        null,
                        null
                    )
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(
                                cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                            )
                        }
                        cursor.close()
                    }
                    // With no row or a null column value, the assertion throws and the catch turns
                    // the result into an empty string, as any other failure does.
                    return path!!
                }
            } catch (e: Exception) {
                return ""
            }
        }

        // For type "audio/mpeg" the prefix is "audio", taken from the part before the slash,
        // followed by the date part, the time part and the chosen extension.
        fun generateFileName(mediaInfo: MediaInfo) {
            // Only an empty file name is replaced, so a name that is already set survives
            // restarts. The result looks like "video_yyyyMMdd_HHmmss.<ext>".
            if (mediaInfo.fileName.length == 0) {
                val currentDate = Date()
                val dateFormat = SimpleDateFormat("yyyyMMdd")
                val timeFormat = SimpleDateFormat("HHmmss")
                val datePart = dateFormat.format(currentDate)
                val timePart = timeFormat.format(currentDate)

                val fileExtension: String? = UrlUtils.getFileExtension(
                    if (mediaInfo.isVideo()) mediaInfo.videoExtension else mediaInfo.audioExtension
                );

                var extension: String? = fileExtension

                // Prüfe, ob es Audio und Video hat
                if (mediaInfo.isVideo() && mediaInfo.hasAudio()) {
                    // Video with audio always gets "mkv", whatever extension was found.
                    extension = "mkv"
                } else if (extension.isNullOrEmpty()) {
                    val mimeType = mediaInfo.mimeType
                    if (mediaInfo.isVideo()) {
                        if (StringUtils.startsWith(mimeType, "video/", false)) {
                            val mimeTypeExtension = StringUtils.replace(mimeType, "video/", "", false)
                            if (mimeTypeExtension != "*") {
                                extension = mimeTypeExtension
                            }
                        }
                    } else if (StringUtils.startsWith(mimeType, "audio/", false)) {
                        val mimeTypeExtension = StringUtils.replace(mimeType, "audio/", "", false)
                        if (mimeTypeExtension != "*") {
                            extension = mimeTypeExtension
                        }
                    }
                }

                val fName = "${mediaInfo.type.substringBefore('/')}_${datePart}_${timePart}.$extension"
                mediaInfo.fileName = fName
            }
        }

        fun deleteMedia(mediaInfo: MediaInfo) {
            try {
                val uri = Uri.parse(mediaInfo.uri)

                // A file Uri deletes the file itself, while a content Uri removes the MediaStore
                // row through the content resolver.
                if ("file" == uri.scheme) {
                    val file = File(uri.path!!)

                    // Stellen Sie sicher, dass nur Dateien gelöscht werden, die existieren
                    if (file.exists()) {
                        file.delete()
                    }
                } else {
                    // Verwenden Sie den ContentResolver, um den Inhalts-URI zu löschen
                    VideoDownloaderApplication.getInstance().contentResolver.delete(
                        uri,
                        null,
                        null
                    )
                }
            } catch (t: Throwable) {
                /* ignore, niemals Absturz */
            }
        }

        /** Deletes the file of a download whose row was removed. */
        fun onMediaInfoRemoved(mediaInfo: MediaInfo) {
            // Runs the same deletion as deleteMedia, including its silent handling of failures.
            deleteMedia(mediaInfo)
        }

        fun getDuration(mediaInfo: MediaInfo): Long {
            var durationMs: Long = 0
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(
                    VideoDownloaderApplication.getInstance(),
                    Uri.parse(mediaInfo.uri)
                )
                val durationStr =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // A missing or non-numeric duration leaves the result at 0.
                durationMs = durationStr!!.toLong()
            } catch (ex: Exception) {
            } finally {
                // The retriever is released in finally, so it is freed whether or not the duration
                // could be read.
                retriever.release()
            }

            // Dauer in Millisekunden zurückgeben
            return durationMs
        }

        // true, wenn nur per WLAN geladen werden soll und das Gerät gerade über Mobilfunk verbunden ist
        fun canDownloadNow(context: Context): Boolean {
            // The result starts from the Wi-Fi-only preference (default true); if that is off, the
            // method returns false without checking the network.
            var isCanDownload = PreferenceHelper.getPreferences(context).getBoolean(
                "pref_download_with_wifi_only",
                true
            )

            // Check zuerst, ob eine Netzwerkverbindung besteht
            if (isCanDownload) isCanDownload = NetworkUtils.isNetworkAvailable(context)
            // From here the result is true only if a network is available and the active
            // connection is judged mobile, with the check depending on the API level.
            if (isCanDownload) {
                val cManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

                isCanDownload = cManager != null && (if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // LEGACY (< Marshmallow): Nutze den veralteten NetworkInfo-Pfad
                    @Suppress("DEPRECATION")
                    val networkInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                    // Below API 23 this checks whether a mobile network is connected, not whether
                    // it is the active one.
                    networkInfo != null && networkInfo.isConnectedOrConnecting
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From API 29 the capabilities of the active network decide, and only the
                    // cellular transport counts.
                    val activeNetwork = cManager.activeNetwork
                    val networkCapabilities =
                        if (activeNetwork != null) cManager.getNetworkCapabilities(activeNetwork) else null
                    (networkCapabilities != null) && networkCapabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR
                    )
                } else {
                    // M (API 23) bis P (API 28): Fallback-Methode
                    @Suppress("DEPRECATION")
                    val activeNetworkInfo = cManager.activeNetworkInfo
                    // For API 23 to 28 the active network has to be connected or connecting and of
                    // mobile type.
                    activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting && activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE
                })
            }

            // For example, Wi-Fi-only on with the device on mobile data gives true; the same
            // device on Wi-Fi gives false.
            return isCanDownload
        }
    }
}
