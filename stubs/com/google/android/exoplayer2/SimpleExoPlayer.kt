// Stands in for ExoPlayer's SimpleExoPlayer (also named z_2 by the shrunk code). It keeps the
// player state - items, window, position, speed, play/pause, volume - without decoding anything:
// the position advances with the clock while playing, at the set speed. Preparing opens the
// current item through its media source, which fails for a missing file or one that is not media.
package com.google.android.exoplayer2

import android.content.Context
import android.os.SystemClock
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.util.EventLogger

typealias z_2 = SimpleExoPlayer

class SimpleExoPlayer private constructor(
    val seekBackIncrementMs: Long,
    val seekForwardIncrementMs: Long,
    val trackSelector: DefaultTrackSelector?,
    private val mediaSourceFactory: MediaSourceFactory,
) : Player {

    class Builder(private val context: Context) {
        private var seekBack = 5000L
        private var seekForward = 15000L
        private var trackSelector: DefaultTrackSelector? = null
        private var mediaSourceFactory: MediaSourceFactory? = null

        fun setSeekBackIncrementMs(ms: Long): Builder = apply { seekBack = ms }
        fun setSeekForwardIncrementMs(ms: Long): Builder = apply { seekForward = ms }
        fun setTrackSelector(selector: DefaultTrackSelector): Builder = apply { trackSelector = selector }
        fun setMediaSourceFactory(factory: MediaSourceFactory): Builder = apply { mediaSourceFactory = factory }
        fun build(): SimpleExoPlayer = SimpleExoPlayer(seekBack, seekForward, trackSelector,
            mediaSourceFactory ?: DefaultMediaSourceFactory(DefaultDataSource.Factory(context)))
    }

    private val listeners = ArrayList<Player.Listener>()
    private var mediaItems: List<MediaItem> = emptyList()
    private var windowIndex = 0
    private var basePosition = 0L
    private var baseTime = 0L
    private var released = false
    private val trackGroups = TrackGroupArray()

    var audioAttributes: AudioAttributes = AudioAttributes.DEFAULT
        private set

    override var volume: Float = 1f
        set(value) {
            field = value.coerceIn(0f, 1f)
        }

    private var parameters: PlaybackParameters = PlaybackParameters.DEFAULT

    override val playbackParameters: PlaybackParameters
        get() = parameters

    override var playWhenReady: Boolean = false
        set(value) {
            basePosition = contentPosition
            baseTime = SystemClock.elapsedRealtime()
            if (field == value) return
            field = value
            for (listener in ArrayList(listeners)) {
                listener.onPlayWhenReadyChanged(value, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
            }
        }

    override var playbackState: Int = Player.STATE_IDLE
        private set

    override var playerError: PlaybackException? = null
        private set

    override val currentWindowIndex: Int
        get() = windowIndex

    override val contentPosition: Long
        get() {
            // The position keeps growing with the clock, so it never stops at the item's end and
            // playback never reaches STATE_ENDED, unlike ExoPlayer.
            if (!playWhenReady || playbackState != Player.STATE_READY) return basePosition
            val elapsed = SystemClock.elapsedRealtime() - baseTime
            return basePosition + (elapsed * playbackParameters.speed).toLong()
        }

    override fun setPlaybackParameters(playbackParameters: PlaybackParameters) {
        basePosition = contentPosition
        baseTime = SystemClock.elapsedRealtime()
        parameters = playbackParameters
    }

    override fun play() {
        playWhenReady = true
    }

    override fun pause() {
        playWhenReady = false
    }

    override fun addListener(listener: Player.Listener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: Player.Listener) {
        listeners.remove(listener)
    }

    fun addAnalyticsListener(listener: EventLogger) {
        // Only flags the logger; this stub never sends it any analytics events.
        listener.attached = true
    }

    /**
     * handleAudioFocus is ignored, unlike ExoPlayer, which requests audio focus when it is true.
     */
    fun setAudioAttributes(audioAttributes: AudioAttributes, handleAudioFocus: Boolean) {
        this.audioAttributes = audioAttributes
    }

    override fun seekTo(windowIndex: Int, positionMs: Long) {
        // There is no index check, unlike ExoPlayer, which throws IllegalSeekPositionException for
        // an index past a non-empty playlist.
        this.windowIndex = windowIndex
        basePosition = if (positionMs == C.TIME_UNSET) 0L else positionMs.coerceAtLeast(0L)
        baseTime = SystemClock.elapsedRealtime()
    }

    override fun seekToDefaultPosition() {
        seekTo(windowIndex, 0L)
    }

    override fun seekBack() {
        seekTo(windowIndex, (contentPosition - seekBackIncrementMs).coerceAtLeast(0L))
    }

    override fun seekForward() {
        // There is no upper limit, unlike ExoPlayer, which caps the target at a known duration.
        seekTo(windowIndex, contentPosition + seekForwardIncrementMs)
    }

    override fun setMediaItems(mediaItems: List<MediaItem>, resetPosition: Boolean) {
        this.mediaItems = mediaItems
        if (resetPosition) seekTo(0, 0L)
    }

    override fun prepare() {
        if (released) return
        val state = if (mediaItems.isEmpty()) Player.STATE_ENDED else Player.STATE_READY
        basePosition = contentPosition
        baseTime = SystemClock.elapsedRealtime()
        try {
            mediaItems.getOrNull(windowIndex)?.let { mediaSourceFactory.createMediaSource(it).prepare() }
        } catch (e: PlaybackException) {
            // As in ExoPlayer: the error, then the state falls back (from buffering) to idle
            playerError = e
            playbackState = Player.STATE_IDLE
            for (listener in ArrayList(listeners)) {
                listener.onPlayerError(e)
                listener.onPlaybackStateChanged(Player.STATE_IDLE)
            }
            return
        }
        playerError = null
        // The state goes straight to READY within this call, with no BUFFERING step, whereas
        // ExoPlayer reports BUFFERING first and READY later.
        playbackState = state
        for (listener in ArrayList(listeners)) {
            listener.onTracksChanged(trackGroups, TrackSelectionArray())
            listener.onPlaybackStateChanged(state)
        }
    }

    override fun release() {
        basePosition = contentPosition
        released = true
        playbackState = Player.STATE_IDLE
        listeners.clear()
    }
}
