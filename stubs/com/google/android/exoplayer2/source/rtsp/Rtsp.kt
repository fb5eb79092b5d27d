// Stands in for ExoPlayer library classes (shrunk names, not served) that the app's shrunk
// MultiStepRunnable names in a branch the app never runs; nothing plays.
package com.google.android.exoplayer2.source.rtsp

/** The RTSP client; [c] is its session listener. */
class b_2(@JvmField val c: Any?)

/** A session description: g() its timing, c() its port. */
class a_2 {
    fun g(): Any? = null

    fun c(): Int = 0
}
