/*
 * Passes debug and info messages to Android Log through a nested facade that uses the shared tag.
 * Debug output depends on the enabled flag, while info is always logged.
 */
package app.logging

import android.util.Log

object GetItDoneLogger {

    var tag = "GetItDoneLogger"
    var enabled = false

    /**
     * This runs after the property initializers, so the starting tag is "GetItDone" and debug
     * output is on.
     */
    init {
        tag = "GetItDone"
        enabled = true
    }

    @JvmStatic
    fun debug(msg: String) = LogFacade.debug(msg)

    @JvmStatic
    fun info(msg: String) = LogFacade.info(msg)

    object LogFacade {

        @JvmStatic
        fun debug(msg: String) {
            if (enabled) {
                Log.d(tag, msg)
            }
        }

        @JvmStatic
        fun info(msg: String) {
            Log.i(tag, msg)
        }
    }
}
