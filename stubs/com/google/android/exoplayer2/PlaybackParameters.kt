// Stands in for ExoPlayer's PlaybackParameters (speed and pitch).
package com.google.android.exoplayer2

class PlaybackParameters(val speed: Float, val pitch: Float) {
    companion object {
        @JvmField
        val DEFAULT = PlaybackParameters(1f, 1f)
    }
}
