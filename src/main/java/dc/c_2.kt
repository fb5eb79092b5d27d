package dc

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

object c_2 {
    /** Runs task listeners on the main thread. */
    @JvmField
    val a: Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
}
