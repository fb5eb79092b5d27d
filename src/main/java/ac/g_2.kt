package ac

import android.util.Log

/** Play Core's logger. */
class g_2(private val tag: String) {

    /** Logs the formatted message at [level] (a Log priority) when that level is loggable. */
    fun d(format: String, level: Int, args: Array<Any?>) {
        if (Log.isLoggable(tag, level)) {
            Log.println(level, tag, String.format(format, *args))
        }
    }

    companion object {
        @JvmField
        val c = g_2("ReviewService")
    }
}
