package coroutines

import kotlinx.coroutines.internal.e_2

/** The copied coroutine code's view of kotlinx-coroutines' per-thread event loop. */
object ThreadLocalEventLoop {

    /** An event loop for unconfined resumes, run on the thread that owns it. */
    class EventLoop {
        private val queue = ArrayDeque<e_2<*>>()
        private var useCount = 0L

        fun isUnconfinedLoopActive(): Boolean = useCount >= 1L shl 32

        fun dispatchUnconfined(task: e_2<*>) {
            queue.addLast(task)
        }

        fun processUnconfinedEvent(): Boolean {
            val task = queue.removeFirstOrNull() ?: return false
            task.run()
            return true
        }

        fun incrementUseCount(unconfined: Boolean) {
            useCount += if (unconfined) 1L shl 32 else 1L
        }

        fun decrementUseCount(unconfined: Boolean) {
            useCount -= if (unconfined) 1L shl 32 else 1L
        }
    }

    private val loops = ThreadLocal.withInitial { EventLoop() }

    @JvmStatic
    fun getEventLoop(): EventLoop = loops.get()
}
