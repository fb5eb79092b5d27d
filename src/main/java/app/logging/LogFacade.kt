package app.logging

/** Top-level name of the app logger; every call goes to [GetItDoneLogger]. */
object LogFacade {

    object Debug {

        @JvmStatic
        fun log(msg: String) = GetItDoneLogger.LogFacade.debug(msg)
    }
}
