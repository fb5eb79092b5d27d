package crashreport

import com.facebook.internal.instrument.InstrumentUtility
import java.io.File
import java.io.FilenameFilter

/** Accepts the ANR report files in the report directory. */
class AnrReportFileFilter : FilenameFilter {
    override fun accept(dir: File?, name: String): Boolean =
        name.startsWith(InstrumentUtility.ANR_REPORT_PREFIX) && name.endsWith(".json")

    companion object {
        @JvmField
        val INSTANCE = AnrReportFileFilter()
    }
}
