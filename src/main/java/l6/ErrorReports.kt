package l6

import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.instrument.errorreport.ErrorReportData
import java.io.File
import java.io.FilenameFilter

/** A stored error report ([ErrorReportData]); [b] its file name and [c] its time, null when unreadable. */
class a_2(file: File) {
    val data = ErrorReportData(file)

    @JvmField
    val b: String? = if (data.isValid) file.name else null

    @JvmField
    val c: Long? = if (data.isValid) file.lastModified() else null

    override fun toString(): String = data.toString()
}

/** Accepts the error report files. */
class b_2 : FilenameFilter {
    override fun accept(dir: File?, name: String): Boolean =
        name.startsWith(InstrumentUtility.ERROR_REPORT_PREFIX) && name.endsWith(".json")

    companion object {
        @JvmField
        val a = b_2()
    }
}

/** Orders error reports as the Facebook SDK does. */
object c_2 {
    @JvmField
    val c = Comparator<a_2> { x, y -> x.data.compareTo(y.data) }
}

/** Deletes the sent reports once the upload succeeded. */
class d_2(private val reports: List<a_2>) : com.facebook.GraphRequest.Callback {
    override fun onCompleted(response: com.facebook.GraphResponse) {
        try {
            if (response.error == null && response.jsonObject?.getBoolean("success") == true) {
                reports.forEach { it.data.clear() }
            }
        } catch (e: org.json.JSONException) {
        }
    }
}
