// Stands in for ExoPlayer's AudioAttributes (only the default is used).
package com.google.android.exoplayer2.audio

class AudioAttributes private constructor() {
    companion object {
        @JvmField
        val DEFAULT = AudioAttributes()
    }
}
