package app.download

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineDispatcher
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext

/**
 * The threads DownloadManager works with: file work on [ioExecutor]; UI updates ([taskExecutor]),
 * future callbacks and coroutines ([dispatcher]) on the main thread, since they set LiveData
 * values.
 */
class DownloadDependencies(
    val ioExecutor: ExecutorService = Executors.newFixedThreadPool(2),
    val taskExecutor: TaskExecutor = TaskExecutor(Handler(Looper.getMainLooper())),
    val dispatcher: Dispatcher = Dispatcher(TaskExecutor(Handler(Looper.getMainLooper())))
) {
    class TaskExecutor(private val handler: Handler) : Executor {
        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }

    /** A coroutine dispatcher that runs on [executor], which callbacks can use directly. */
    class Dispatcher(val executor: Executor) : CoroutineDispatcher() {
        override fun dispatch(context: CoroutineContext, block: Runnable) {
            executor.execute(block)
        }
    }
}
