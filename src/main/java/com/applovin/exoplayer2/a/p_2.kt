/*
 * Bundles three unrelated callbacks into one class that holds two untyped references and a kind
 * selector, and casts them to whatever each callback needs. The activity-result path treats first
 * as a DownloadManager and second as a HomeFragment, apply treats them as u_2 and x6.s_2, and
 * invoke uses kind to pick one of two calls.
 */
package com.applovin.exoplayer2.a

import android.database.sqlite.SQLiteDatabase
import androidx.appcompat.widget.v2_2
import hg.HomeFragment
import app.logging.AppLogger
import com.video.downloader.DownloadManager
import callbacks.u_2

/**
 * Each override reads first and second with unchecked casts, so a wrong pairing fails with
 * ClassCastException only when that callback fires.
 */
class p_2(
    @JvmField val first: Any?,
    @JvmField val kind: Int,
    @JvmField val second: Any?
) :
    com.applovin.exoplayer2.l.p_2.a_2<Any?>,
    u_2.a_2<Any?, Any?>,
    g9.n_2.a_2<Any?>,
    androidx.activity.result.ActivityResultCallback<Any?> {
    override fun onActivityResult(o1: Any?) {
        val downloadManager = first as DownloadManager
        (second as HomeFragment)
            .run {
                val permissionGranted = o1 as Boolean?
                AppLogger.debug("registerForActivityResult show permission granted $permissionGranted")
                // A null result throws at !!; false ends the callback with no further work.
                if (!permissionGranted!!) {
                    return@run
                }
                downloadManager
                    .ioExecutor
                    .execute(v2_2(downloadManager, 8))
                pasteFromClipboard()
                // The field is read after the paste call, so any change that call makes to it is
                // in the posted value.
                val text: String = binding
                    .urlInputView.getText()
                urlSubmitLiveData.setValue(text)
            }
    }

    override fun apply(o1: Any?): Any? =
        with(first as u_2) {
            val db = o1 as SQLiteDatabase
            val result = u_2.x(
                db,
                second as x6.s_2
            )
            // When u_2.x finds nothing the answer is false with no query; otherwise it is true
            // only if the LIMIT 1 cursor has a row, which moveToNext reports.
            if (result == null)
                false
            else
                g().rawQuery(
                    "SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
                    arrayOf(result.toString())
                ).use { it.moveToNext() }
        }

    override fun invoke(o1: Any?) {
        // Kind 0 uses both stored values; every other kind ignores them and calls c0 on the
        // argument.
        when (kind) {
            0 -> a_2.E(first as b_2.a_2, second as String, o1 as b_2)
            else -> (o1 as k7.b_2).c0()
        }
    }
}
