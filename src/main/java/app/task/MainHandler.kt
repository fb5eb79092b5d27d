package app.task

import android.os.Handler
import android.os.Looper

/** Runs tasks on the main thread. */
object MainHandler {
    private val handler = Handler(Looper.getMainLooper())

    fun post(task: Runnable): Boolean = handler.post(task)
}
