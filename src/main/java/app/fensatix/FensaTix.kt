/*
 * Records objects that hit an error, but only once enabled is set. When the Facebook SDK's
 * automatic app-event logging is on, it also hands the error to ExceptionAnalyzer and saves it as
 * an AnrReportFile.
 */
package app.fensatix

import com.facebook.FacebookSdk
import crashreport.AnrReportFile
import com.facebook.internal.instrument.ExceptionAnalyzer
import java.util.Collections
import java.util.WeakHashMap

object FensaTix {

    var enabled = false
    /**
     * Backed by a WeakHashMap, so recorded objects can still be garbage-collected and then drop
     * out of isCrashing.
     */
    val crashingObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())


    fun handleThrowable(o: Any, e: Throwable) {
        if (!enabled) {
            return
        }
        crashingObjects.add(o)
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(e)
            AnrReportFile(e, AnrReportFile.Type.FensaTix).save()
        }
    }

    fun handleCrash(o: Any, e: Throwable) = handleThrowable(o, e)

    fun isCrashing(o: Any): Boolean {
        return crashingObjects.contains(o)
    }
}
