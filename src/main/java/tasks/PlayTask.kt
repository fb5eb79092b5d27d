package tasks

import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor

/** Play Core's task under the name the rating code uses; it reads the served gms [Task]. */
class PlayTask<T>(val task: Task<T>) {

    val lock: Any
        get() = task

    val complete: Boolean
        get() = task.isComplete

    /** Completion listeners waiting for [b] to hand them to the task. */
    val b = ListenerQueue()

    fun isComplete(): Boolean = task.isComplete

    fun isSuccessful(): Boolean = task.isSuccessful

    fun getResult(): T? = task.result

    /** Hands the queued listeners to the task; each runs on its executor once the task completes. */
    fun b() {
        for (entry in b.drain()) {
            task.addOnCompleteListener(entry.executor) { entry.onComplete(this) }
        }
    }

    interface CompletionListener {
        val executor: Executor

        fun onComplete(task: PlayTask<*>)
    }

    class ListenerQueue {
        private val entries = ArrayList<CompletionListener>()

        fun a(entry: CompletionListener) {
            synchronized(entries) { entries.add(entry) }
        }

        internal fun drain(): List<CompletionListener> = synchronized(entries) { entries.toList().also { entries.clear() } }
    }
}
