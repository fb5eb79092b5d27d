// Stand-in for library code (ExoPlayer / transport runtime) the shrunk build bundled under app package names: only the members the app calls.
package callbacks

/** Told when an event was scheduled; [error] is null on success. */
interface ScheduleCallback {
    fun onScheduled(error: Exception?)
}
