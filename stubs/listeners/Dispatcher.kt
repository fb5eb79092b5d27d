// Stand-in for library code (ExoPlayer / transport runtime) the shrunk build bundled under app package names: only the members the app calls.
package listeners

/** Dispatches to listeners registered with a [Manager]. */
class Dispatcher {
    interface Listener {
        fun onDispatch(manager: Manager)
    }
}

class Manager
