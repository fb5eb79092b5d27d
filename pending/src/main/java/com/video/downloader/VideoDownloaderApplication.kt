package com.video.downloader

import android.app.Application
import androidx.room.Room
import app.download.DownloadDependencies
import com.video.downloader.activity.MainActivity
import com.video.downloader.data.AppDatabase
import com.video.downloader.noti5.Noti5Manager
import java.util.concurrent.atomic.AtomicBoolean

class VideoDownloaderApplication : Application() {
    /** Set when home must reload its ads after the activity is recreated (e.g. a theme change). */
    val pendingHomeAds = AtomicBoolean(false)

    lateinit var database: AppDatabase

    /** The download repository; the app reaches it under several names. */
    lateinit var repository: DownloadManager

    val downloadManager: DownloadManager
        get() = repository

    val generator: DownloadManager
        get() = repository

    /** The resumed MainActivity, null while it is stopped. */
    val mainActivity: MainActivity?
        get() = repository.mainActivity

    override fun onCreate() {
        super.onCreate()
        instance = this
        database = Room.databaseBuilder(this, AppDatabase::class.java, "video_downloader.db").build()
        repository = DownloadManager(this, database, DownloadDependencies())
        DownloadManager.instance = repository
        Noti5Manager(this)
    }

    companion object {
        lateinit var instance: VideoDownloaderApplication

        @JvmName("requireInstance")
        fun getInstance(): VideoDownloaderApplication = instance
    }
}
