package callbacks

import app.logging.AppLogger
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.video.downloader.activity.MainActivity

/** Told when the remote config start-up (fetch and activation) is over; the outcome is logged. */
class InitCompleteListener<T>(private val activity: MainActivity) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        AppLogger.debug("remote config init complete ${if (task.isSuccessful) task.result else task.exception}")
    }
}
