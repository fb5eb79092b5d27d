package crash

import app.fensatix.FensaTix

/** The name the bundled SDK code uses for the [FensaTix] crash shield. */
object CrashGuard {
    @JvmStatic
    fun isCrashing(o: Any): Boolean = FensaTix.isCrashing(o)

    @JvmStatic
    fun handle(o: Any, e: Throwable) = FensaTix.handleThrowable(o, e)
}
