// Stand-in for library code (ExoPlayer / transport runtime) the shrunk build bundled under app package names: only the members the app calls.
package analytics

import com.google.android.exoplayer2.PlaybackException

/** A player analytics listener; [EventInfo] is the time an event is reported with. */
interface PlaybackListener {
    fun onNotified() {}

    fun onError(eventInfo: EventInfo, error: Exception) {}

    fun onPlayerError(eventInfo: EventInfo, error: PlaybackException) {}

    class EventInfo
}
