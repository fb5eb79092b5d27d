// Stands in for ExoPlayer library classes (shrunk names, not served) that the app's shrunk
// MultiStepRunnable names in a branch the app never runs; nothing plays.
package com.google.android.exoplayer2.source.rtsp.f

/** The RTSP media period's session listener; `this$0` is its media period. */
class c_2(@JvmField val `this$0`: MediaPeriod) {
    @JvmField
    var c: String? = null

    class MediaPeriod {
        @JvmField
        val f = Client()

        @JvmField
        var x = false

        fun i() {
        }
    }

    class Client {
        @JvmField
        val l = Timeline()
    }

    class Timeline {
        @JvmField
        val e = HashMap<Int, Any?>()
    }
}
