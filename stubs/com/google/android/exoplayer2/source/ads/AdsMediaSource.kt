// Stands in for ExoPlayer's AdsMediaSource (not served): only the names the app's shrunk
// DispatchTask uses in a branch the app never runs.
package com.google.android.exoplayer2.source.ads

class AdsMediaSource {
    /** A group of ads. */
    class a_2

    companion object {
        @JvmField
        val m: Any? = null
    }
}
