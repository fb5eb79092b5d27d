/*
 * Handles the retry action from a download notification. It reads the notification tag and id from
 * the intent, dismisses that notification, and waits for the repository's ready task. A listener
 * keyed by the tag then retries the existing download task or starts a new download.
 */
package com.video.downloader.noti5

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.video.downloader.VideoDownloaderApplication
import app.logging.GetItDoneLogger

import androidx.core.app.NotificationManagerCompat

/** Broadcast receiver for noti5 "retry" action. */
class RetryBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        GetItDoneLogger.debug(
            "RetryBroadcastReceiver onReceive ${intent?.getStringExtra("android.intent.extra.NOTIFICATION_TAG")} , ${intent?.getIntExtra(
                "android.intent.extra.NOTIFICATION_ID",
                -1
            )}"
        )
        // The log call above runs before this check, which is why it uses safe calls on the
        // intent.
        if (context == null || intent == null) {
            return
        }
        try {
            val tag = intent.getStringExtra("android.intent.extra.NOTIFICATION_TAG")
            val id = intent.getIntExtra("android.intent.extra.NOTIFICATION_ID", -1)
            // A missing id extra gives -1, and that is rejected here just like 0, a null tag or an
            // empty tag, so nothing is cancelled or retried.
            if (tag != null && !tag.isEmpty() && id > 0) {
                NotificationManagerCompat.from(context).cancel(tag, id)

                val downloadManager =
                    VideoDownloaderApplication.instance.repository

                val listener = TaskListener(downloadManager, tag)
                // The listener acts only if the ready task finishes with a true result.
                downloadManager.readyCompletionSource.task.addOnCompleteListener { listener(it) }
            }
        } catch (e: Throwable) {
            // Any error, including one from the repository lookup, is logged and swallowed, so the
            // receiver always returns normally.
            GetItDoneLogger.info("RetryBroadcastReceiver onReceive err : $e")
        }
    }
}
