package com.google.firebase.messaging

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.video.downloader.data.MediaInfo

/**
 * A task of the download manager. Kind 2 shares a downloaded file: [mediaInfo] is the MediaInfo,
 * [context] the Context ([manager], the DownloadManager, is not needed for it).
 */
class ShareMediaTask(
    @JvmField val kind: Int,
    @JvmField val mediaInfo: Any?,
    @JvmField val context: Any?,
    @JvmField val manager: Any?
) : Runnable {
    override fun run() {
        if (kind == 2) {
            val mediaInfo = mediaInfo as MediaInfo
            val context = context as Context
            val send = Intent(Intent.ACTION_SEND)
                .setType(mediaInfo.type.ifEmpty { "*/*" })
                .putExtra(Intent.EXTRA_STREAM, Uri.parse(mediaInfo.uri))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val chooser = Intent.createChooser(send, null)
            if (context !is android.app.Activity) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(chooser)
        }
    }
}
