package sdk.util

/** The Facebook SDK's exception analysis under the name FensaTix calls. */
object ExceptionAnalyzer {
    @JvmStatic
    fun analyze(e: Throwable) = com.facebook.internal.instrument.ExceptionAnalyzer.execute(e)
}
