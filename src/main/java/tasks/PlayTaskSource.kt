package tasks

import com.google.android.gms.tasks.TaskCompletionSource

/** Play Core's task completion source, backed by the served gms [TaskCompletionSource]. */
class PlayTaskSource<T> {
    private val source = TaskCompletionSource<T>()

    val task: PlayTask<T> = PlayTask(source.task)

    val a: PlayTask<T>
        get() = task

    fun trySetResult(result: T?): Boolean = source.trySetResult(result)

    fun trySetException(e: Exception): Boolean = source.trySetException(e)
}
