package com.video.downloader

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.room.Room
import androidx.work.Configuration
import com.liulishuo.okdownload.OkDownload
import analytics.AnalyticsEvents
import app.download.DownloadDependencies
import app.preference.PreferenceHelper
import best.getitdone.ads.AdsManager
import com.video.downloader.activity.MainActivity
import com.video.downloader.data.AppDatabase
import com.video.downloader.noti5.Noti5Manager
import java.util.concurrent.atomic.AtomicBoolean

class VideoDownloaderApplication : Application(), Configuration.Provider {
    /** Set when home must reload its ads after the activity is recreated (e.g. a theme change). */
    val pendingHomeAds = AtomicBoolean(false)

    lateinit var database: AppDatabase

    /** The download repository; the app reaches it under several names. */
    lateinit var repository: DownloadManager

    val downloadManager: DownloadManager
        get() = repository

    /** The MainActivity from its creation to its destruction, which the idle kill finishes. */
    var mainActivity: MainActivity? = null
        private set

    override fun onCreate() {
        super.onCreate()
        instance = this
        try {
            OkDownload.setSingletonInstance(OkDownload.Builder(this).build())
        } catch (e: IllegalArgumentException) {
            // Already set up by okdownload's own provider.
        }
        database = Room.databaseBuilder(this, AppDatabase::class.java, "video_downloader.db").build()
        repository = DownloadManager(this, database, DownloadDependencies())
        DownloadManager.instance = repository
        Noti5Manager(this)
        AnalyticsEvents.init(PreferenceHelper.getPreferences(this))
        AdsManager.init(this, MainActivity::class.java)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is MainActivity) mainActivity = activity
            }
            override fun onActivityDestroyed(activity: Activity) {
                if (activity === mainActivity) mainActivity = null
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /** Lets WorkManager start on first use, also where its start-up provider does not run. */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    companion object {
        lateinit var instance: VideoDownloaderApplication

        @JvmName("requireInstance")
        fun getInstance(): VideoDownloaderApplication = instance
    }
}
