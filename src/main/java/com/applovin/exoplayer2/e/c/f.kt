/*
 * Implements several unrelated factory and callback interfaces in one class. It logs and stores
 * the messaging registration token when a task completes, returns extractor arrays, and rebuilds
 * objects from Bundles, while the companion offers helpers for a service iterator, binder reading
 * and two-part logging. The Bundle path has the most logic of its own: it unpacks a list of
 * override entries and packs them into a flat key/value array for s0_2.h.
 */
package com.applovin.exoplayer2.e.c

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.util.JsonReader
import androidx.appcompat.widget.p_2
import app.logging.AppLogger
import com.applovin.exoplayer2.e.b0_2
import com.applovin.exoplayer2.e.h_2
import com.applovin.exoplayer2.e.l_2
import com.applovin.exoplayer2.g_2
import com.applovin.exoplayer2.x_2
import com.applovin.impl.sdk.y_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.common.collect.r0_2
import com.google.common.collect.s0_2
import com.google.common.collect.u_2
import d9.q_2
import java.io.IOException
import java.util.Arrays
import java.util.ServiceConfigurationError
import kotlinx.coroutines.internal.k_2
import app.debug.DebugInfo as AppPreferences

/**
 * kind is a plain constructor parameter, not a property, so nothing in the class reads it after
 * construction.
 */
class f(kind: Int) : l_2, g_2.a_2<g_2>, com.google.android.exoplayer2.f.a_2<com.google.android.exoplayer2.f>,
    o7.l_2, xc.a_2.a_3<Any?>, OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        // On failure only the exception is logged and nothing is stored; on success the result is
        // cast to String and saved under fcm_token.
        if (!task.isSuccessful) {
            AppLogger.debug("Fetching FCM registration token failed ${task.exception}")
        } else {
            val result = task.result as String
            AppLogger.debug("Fetching FCM registration token success $result")
            AppPreferences.values.put("fcm_token", result)
        }
    }

    @Throws(IOException::class)
    override fun a(parser: JsonReader): Any? =
        xc.a_2.d(parser)


    override fun a(uri: Uri, responseHeaders: Map<String, List<String>>): Array<h_2> =
        b0_2.a(this, uri, responseHeaders)


    /**
     * Ignores the uri and headers and returns a new one-element array on each call.
     */
    override fun b(uri: Uri, responseHeaders: Map<String, List<String>>): Array<o7.h_2> =
        c()


    fun c(): Array<o7.h_2> =
        arrayOf<o7.h_2>(p7.a_2())


    override fun createExtractors(): Array<h_2> =
        b_2.e()

    override fun fromBundle_2(bundle: Bundle): g_2 =
        x_2.c(bundle)

    override fun fromBundle(bundle: Bundle): com.google.android.exoplayer2.f {
        val creator = q_2.a_2.e
        var i = 0
        // Integer.toString(0, 36) yields the key "0"; the list under it is converted by g9.b_2.b
        // with the q_2.a_2 creator.
        val bundles = bundle.getParcelableArrayList<Bundle>(Integer.toString(0, 36))
        val list = g9.b_2.b(creator, bundles, r0_2.g)
        // key/value pairs stored side by side, grown as needed
        var entries = arrayOfNulls<Any>(8)
        var size = 0
        // Each entry takes two slots, key at 2*size and value just after; for three overrides the
        // loop fills slots 0 to 5 and size ends at 3.
        while (i < list.size) {
            val override = list[i] as q_2.a_2
            val key = override.c
            val newSize = size + 1
            val required = newSize * 2
            // Growth happens only when the next pair would not fit: with the initial 8 slots, the
            // fifth entry needs 10 and triggers a copy sized by u_2.b_2.a.
            if (required > entries.size) {
                entries = Arrays.copyOf(entries, u_2.b_2.a(entries.size, required))
            }
            // Each key and entry pass through p_2.f before the pair is stored.
            p_2.f(key, override)
            val index = size * 2
            entries[index] = key
            entries[index + 1] = override
            i++
            size = newSize
        }
        // s0_2.h receives the pair count alongside the array, which may have unused slots at its
        // end.
        return q_2(s0_2.h(size, entries))
    }


    companion object {

        @JvmStatic
        fun d(): Iterator<k_2> =
            runCatching {
                listOf(
                    oh.a_2()
                ).iterator()
            }.getOrElse {
                throw ServiceConfigurationError(it.message, it)
            }

        // Reads the binder from the parcel and recycles the parcel
        @JvmStatic
        fun e(parcel: Parcel?): w9.a_2 =
            parcel!!.run {
                w9.a_2.a_3.y(
                    readStrongBinder()
                ).also { recycle() }
            }

        @JvmStatic
        fun f(
            opening: String?,
            closing: String?,
            sdkImpl: y_2,
            tag: String?
        ) {
            // The two parts are joined with no separator and passed with the tag to sdkImpl.b.
            sdkImpl.b(
                tag,
                StringBuilder(opening)
                    .append(closing)
                    .toString()
            )
        }
    }
}
