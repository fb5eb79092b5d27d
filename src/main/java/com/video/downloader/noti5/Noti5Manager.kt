/*
 * Creates the notification channel for downloads and tracks whether the whole app process is in
 * the background. The constructor stores itself as the shared instance, subscribes to the process
 * lifecycle, registers the channel on API 26 and newer, and then sets the initialized flag.
 * Process stop and start events switch the background flag.
 */
package com.video.downloader.noti5

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.all.social.video.downloader.R

import java.util.concurrent.atomic.AtomicBoolean

/** The noti5 manager. */
class Noti5Manager(val context: Context) : LifecycleObserver {
    val isBackgrounded = AtomicBoolean(false)

    /** True once the download channel exists, so notifications can be posted. */
    val initialized = AtomicBoolean(false)

    companion object {
        // Every new construction overwrites this, so the most recently built manager is the one
        // held here; it is null until one is created.
        var instance: Noti5Manager? = null
        val CHANNEL_ID = "DownloadChannel"
    }

    init {
        instance = this
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.noti5_download_channel_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(CHANNEL_ID, name, importance)
            // Register the channel with the system
            val notificationManager: NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        // This is set on every API level, including those where no channel was created.
        initialized.set(true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        // The process owner sends ON_STOP only after the last activity stops, slightly delayed, so
        // this reflects the whole app rather than a single screen.
        isBackgrounded.set(true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        isBackgrounded.set(false)
    }
}
