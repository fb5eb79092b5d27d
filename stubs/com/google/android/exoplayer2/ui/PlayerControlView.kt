// Stands in for ExoPlayer's PlayerControlView: only its visibility listener is used.
package com.google.android.exoplayer2.ui

interface PlayerControlView {
    fun interface VisibilityListener {
        fun onVisibilityChange(visibility: Int)
    }
}
