// Stand-in for the ExoPlayer copy bundled in the AppLovin SDK (shrunk names): only the members the app calls; nothing plays.
package com.applovin.exoplayer2.m

import com.applovin.exoplayer2.c.h_2
import com.applovin.exoplayer2.v

/** Video renderer event dispatcher. */
class n_2 {
    class a_2 {
        companion object {
            /** Reports a video input format change. */
            @JvmStatic
            fun c(dispatcher: a_2, format: v, reuse: h_2) {}
        }
    }
}
