package logging

import app.logging.GetItDoneLogger

/** Log calls of the MAX mediation; they go to [GetItDoneLogger]. */
object AdsLogger {
    @JvmStatic
    fun logDebug(msg: String) = GetItDoneLogger.debug(msg)

    @JvmStatic
    fun logInfo(msg: String) = GetItDoneLogger.info(msg)
}
