package app.tasks

/**
 * Room's multi-instance invalidation client (a copy that ActionRunnable names in a branch it
 * never runs): its tracker's observers, each told which tables changed.
 */
class MultiInstanceInvalidationClient {
    val invalidationTracker = Tracker()

    class Tracker {
        val observerMap = HashMap<Any, ObserverWrapper>()
    }

    class ObserverWrapper(val onChange: (Set<String>) -> Unit) {
        fun notifyByTableNames(tables: Array<String>) {
            onChange(tables.toSet())
        }
    }

    /** The observer that forwards changes to other processes. */
    class RemoteObserver
}
