package app.logging

/** The app logger under the name most callers import; every call goes to [GetItDoneLogger]. */
class AppLogger {

    companion object {

        val LogFacade = GetItDoneLogger.LogFacade

        @JvmStatic
        fun debug(msg: String) = GetItDoneLogger.LogFacade.debug(msg)

        @JvmStatic
        fun info(msg: String) = GetItDoneLogger.LogFacade.info(msg)

        @JvmStatic
        fun log(msg: String) = GetItDoneLogger.LogFacade.debug(msg)

        @JvmStatic
        fun d(msg: String) = GetItDoneLogger.LogFacade.debug(msg)
    }
}
