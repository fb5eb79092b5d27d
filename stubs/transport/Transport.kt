// Stand-in for library code (ExoPlayer / transport runtime) the shrunk build bundled under app package names: only the members the app calls.
package transport

/** An event to send. */
class EventData

/** Where events go: a backend by name. */
interface TransportTarget {
    fun backendName(): String
}

/** The context events are stored under. */
class EventContext
