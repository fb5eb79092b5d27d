package video

import decoder.DecoderCounters

/** Told about the video renderer's events (ExoPlayer's VideoRendererEventListener). */
interface VideoRendererEventListener {
    fun onVideoDisabled(counters: DecoderCounters)

    /** Delivers events to [listener]. */
    class EventDispatcher(val listener: VideoRendererEventListener)
}
