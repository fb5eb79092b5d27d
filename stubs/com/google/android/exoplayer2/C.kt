// Stands in for ExoPlayer's C constants (only those PlayerActivity reads).
package com.google.android.exoplayer2

object C {
    const val INDEX_UNSET: Int = -1
    const val TIME_UNSET: Long = Long.MIN_VALUE + 1
    const val TRACK_TYPE_AUDIO: Int = 1
    const val TRACK_TYPE_VIDEO: Int = 2
}
