package x9

import com.facebook.GraphRequest
import com.facebook.internal.instrument.InstrumentUtility
import org.json.JSONArray
import java.io.File

/** The shrunk name the bundled Facebook SDK code calls [InstrumentUtility] by. */
object b_2 {
    @JvmStatic
    fun g(): File? = InstrumentUtility.getInstrumentReportDir()

    @JvmStatic
    fun m(key: String, reports: JSONArray, callback: GraphRequest.Callback) = InstrumentUtility.sendReports(key, reports, callback)

    @JvmStatic
    fun d(filename: String?): Boolean = InstrumentUtility.deleteFile(filename)
}
