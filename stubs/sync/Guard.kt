// Stand-in for library code (ExoPlayer / transport runtime) the shrunk build bundled under app package names: only the members the app calls.
package sync

/** Runs tasks under the store's guard. */
class Guard {
    interface Task<T> {
        fun execute(): T
    }

    fun <T> runGuarded(task: Task<T>): T = task.execute()
}
