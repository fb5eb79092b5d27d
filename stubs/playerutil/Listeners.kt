// Stand-in for library code (ExoPlayer / transport runtime) the shrunk build bundled under app package names: only the members the app calls.
package playerutil

/** A listener set; [Event] is delivered to each listener. */
class Listeners {
    interface Event {
        fun invoke(listener: Any?)
    }
}
