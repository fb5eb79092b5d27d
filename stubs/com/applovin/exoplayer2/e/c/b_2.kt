// Stands in for the ExoPlayer copy bundled in the AppLovin SDK (shrunk names, not served): only what
// the app's shrunk class com.applovin.exoplayer2.e.c.f names; nothing plays.
package com.applovin.exoplayer2.e.c

import com.applovin.exoplayer2.e.h_2

object b_2 {
    @JvmStatic
    fun e(): Array<h_2> = emptyArray()
}
