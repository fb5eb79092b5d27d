// Stands in for ExoPlayer library classes (shrunk names, not served) that the app's shrunk
// ActionRunnable names in branches the app never runs; nothing plays.
package com.google.android.exoplayer2.audio

import decoder.DecoderCounters

/** The audio renderer's event dispatcher ([a_3]); [a_3.b] is its listener. */
class a_2 {
    class a_3(@JvmField val b: Listener)

    interface Listener {
        fun h(counters: DecoderCounters)
    }
}
