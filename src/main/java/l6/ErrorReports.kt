package l6

import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.instrument.errorreport.ErrorReportData
import java.io.File
import java.io.FilenameFilter

/** A stored error report ([ErrorReportData]); [filename] its file name and [timestamp] its time, null when unreadable. */
class ErrorReportFile(file: File) {
    val data = ErrorReportData(file)

    @JvmField
    val filename: String? = if (data.isValid) file.name else null

    @JvmField
    val timestamp: Long? = if (data.isValid) file.lastModified() else null

    override fun toString(): String = data.toString()
}

/** Accepts the error report files. */
class ErrorReportFileFilter : FilenameFilter {
    override fun accept(dir: File?, name: String): Boolean =
        name.startsWith(InstrumentUtility.ERROR_REPORT_PREFIX) && name.endsWith(".json")

    companion object {
        @JvmField
        val INSTANCE = ErrorReportFileFilter()
    }
}

/** Orders error reports as the Facebook SDK does. */
object ErrorReportComparator {
    @JvmField
    val comparator = Comparator<ErrorReportFile> { x, y -> x.data.compareTo(y.data) }
}

/** Deletes the sent reports once the upload succeeded. */
class ErrorReportUploadCallback(private val reports: List<ErrorReportFile>) : com.facebook.GraphRequest.Callback {
    override fun onCompleted(response: com.facebook.GraphResponse) {
        try {
            if (response.error == null && response.jsonObject?.getBoolean("success") == true) {
                reports.forEach { it.data.clear() }
            }
        } catch (e: org.json.JSONException) {
        }
    }
}
