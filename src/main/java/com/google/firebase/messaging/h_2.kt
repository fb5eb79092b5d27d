package com.google.firebase.messaging

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.video.downloader.data.MediaInfo

/**
 * An app task under a shrunk name. Kind 2 shares a downloaded file: [a] is the MediaInfo,
 * [b] the Context (c, the DownloadManager, is not needed for it).
 */
class h_2(
    @JvmField val kind: Int,
    @JvmField val a: Any?,
    @JvmField val b: Any?,
    @JvmField val c: Any?
) : Runnable {
    override fun run() {
        if (kind == 2) {
            val mediaInfo = a as MediaInfo
            val context = b as Context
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
