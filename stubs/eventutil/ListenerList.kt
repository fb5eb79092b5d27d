// Stand-in for library code (ExoPlayer / transport runtime) the shrunk build bundled under app package names: only the members the app calls.
package eventutil

/** A listener list; [Event] is delivered to each listener. */
class ListenerList {
    interface Event<T> {
        fun invoke(listener: T)
    }
}
