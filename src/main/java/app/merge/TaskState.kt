package app.merge

/**
 * State of a download task and of each of its parts. The ordinal is stored in
 * MediaInfo.endCause, and the list adapter reads 4 as FAILED.
 */
enum class TaskState {
    QUEUED,
    RUNNING,
    MERGING,
    PAUSED,
    FAILED,
    COMPLETED;

    /** Finished for good: completed or failed. */
    val done: Boolean
        get() = this == COMPLETED || this == FAILED

    /** The part's status as the list adapter reads it. */
    fun status(): TaskState? = this
}
