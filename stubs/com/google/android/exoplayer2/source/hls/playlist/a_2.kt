// Stands in for ExoPlayer library classes (shrunk names, not served) that the app's shrunk
// ActionRunnable names in branches the app never runs; nothing plays.
package com.google.android.exoplayer2.source.hls.playlist

import android.net.Uri

/** The HLS playlist tracker; [b_2] is one playlist's bundle. */
class a_2 {
    class b_2 {
        @JvmField
        var k = false

        fun b(uri: Uri) {
        }
    }
}
