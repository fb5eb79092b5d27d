package dc

import app.rating.RateCallbackAdapter
import java.util.concurrent.Executor
import tasks.PlayTask

/** A completion listener of a [PlayTask]: runs [listener] on [executor]. */
class e_2<T>(override val executor: Executor, val listener: RateCallbackAdapter) : PlayTask.CompletionListener {

    override fun onComplete(task: PlayTask<*>) {
        listener.onComplete(task)
    }
}
