// Stands in for the ExoPlayer copy bundled in the AppLovin SDK (shrunk names, not served): only what
// the app's shrunk class com.applovin.exoplayer2.e.c.f names; nothing plays.
package com.applovin.exoplayer2

import android.os.Bundle

/** Something that can be stored in a Bundle, and its creator. */
open class g_2 {
    interface a_2<T> {
        fun fromBundle_2(bundle: Bundle): T
    }
}

object x_2 {
    @JvmStatic
    fun c(bundle: Bundle): g_2 = g_2()
}
