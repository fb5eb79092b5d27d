/*
 * Closes the main activity held by the application, if there is one, on any broadcast it receives.
 * The intent's contents are ignored.
 */
package com.video.downloader.work

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.video.downloader.VideoDownloaderApplication
import app.logging.AppLogger

class KillAppReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        AppLogger.debug("KillAppReceiver onReceive ${VideoDownloaderApplication.instance.mainActivity}")
        if (VideoDownloaderApplication.instance.mainActivity != null) {
            VideoDownloaderApplication.instance.mainActivity?.finish()
        }
    }
}
