/*
 * Routes log lines through one process-wide Logger. By default it is a logcat logger at INFO, so
 * debug lines are dropped and warnings and errors pass. tagWithPrefix builds tags that stay within
 * 23 characters.
 */
package work

import android.util.Log

/** WorkManager's internal Logger: log lines with a "WM-" tag above a minimum level. */
abstract class Logger {
    abstract fun debug(tag: String, message: String)

    abstract fun warning(tag: String, message: String)

    abstract fun error(tag: String, message: String)

    class LogcatLogger(val minimumLogLevel: Int) : Logger() {
        override fun debug(tag: String, message: String) {
            if (minimumLogLevel <= Log.DEBUG) Log.d(tag, message)
        }

        override fun warning(tag: String, message: String) {
            if (minimumLogLevel <= Log.WARN) Log.w(tag, message)
        }

        override fun error(tag: String, message: String) {
            if (minimumLogLevel <= Log.ERROR) Log.e(tag, message)
        }
    }

    companion object {
        private const val MAX_TAG_LENGTH = 23
        private const val TAG_PREFIX = "WM-"

        @Volatile
        private var logger: Logger = LogcatLogger(Log.INFO)

        @JvmStatic
        fun get(): Logger = logger

        @JvmStatic
        fun tagWithPrefix(tag: String): String {
            // Room left after the prefix is 23 - 3 = 20. A 25-character tag keeps its first 20
            // characters, giving 23 in all. A tag of exactly 20 goes through substring unchanged.
            val max = MAX_TAG_LENGTH - TAG_PREFIX.length
            return TAG_PREFIX + if (tag.length >= max) tag.substring(0, max) else tag
        }
    }
}
