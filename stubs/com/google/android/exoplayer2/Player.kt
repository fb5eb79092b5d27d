// Stands in for ExoPlayer's Player interface: the members the player screen calls.
package com.google.android.exoplayer2

import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray

interface Player {
    interface Listener {
        fun onPlaybackStateChanged(playbackState: Int) {}
        fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {}
        fun onPlayerError(error: PlaybackException) {}
        fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {}
    }

    var volume: Float
    val playbackParameters: PlaybackParameters
    fun setPlaybackParameters(playbackParameters: PlaybackParameters)
    var playWhenReady: Boolean
    val currentWindowIndex: Int
    val contentPosition: Long
    val playbackState: Int
    val playerError: PlaybackException?

    fun addListener(listener: Listener)
    fun removeListener(listener: Listener)
    fun play()
    fun pause()
    fun seekBack()
    fun seekForward()
    fun seekTo(windowIndex: Int, positionMs: Long)
    fun seekToDefaultPosition()
    fun setMediaItems(mediaItems: List<MediaItem>, resetPosition: Boolean)
    fun prepare()
    fun release()

    companion object {
        const val PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST: Int = 1
        const val STATE_IDLE: Int = 1
        const val STATE_BUFFERING: Int = 2
        const val STATE_READY: Int = 3
        const val STATE_ENDED: Int = 4
    }
}
