// Stand-in for the ExoPlayer copy bundled in the AppLovin SDK (shrunk names): only the members the app calls; nothing plays.
package com.applovin.exoplayer2.l

/** A looper-bound message queue; a() delivers one message. */
class w_2 {
    class b_2

    companion object {
        @JvmStatic
        fun a(queue: w_2, message: b_2) {
        }
    }
}
