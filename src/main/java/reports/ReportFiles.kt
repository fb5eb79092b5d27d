/*
 * Forwards the Facebook SDK's instrument report calls and adapts the Kotlin callback for the
 * report upload.
 */
package reports

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.instrument.InstrumentUtility
import org.json.JSONArray
import java.io.File

/** The report directory and upload of the Facebook SDK's [InstrumentUtility]. */
object ReportFiles {
    @JvmStatic
    fun reportDirectory(): File? = InstrumentUtility.getInstrumentReportDir()

    @JvmStatic
    fun sendReports(key: String, reports: JSONArray, callback: (GraphResponse) -> Unit) =
        InstrumentUtility.sendReports(key, reports, object : GraphRequest.Callback {
            // The SDK expects a GraphRequest.Callback, so this object passes each completed
            // response to the lambda.
            override fun onCompleted(response: GraphResponse) = callback(response)
        })

    /**
     * Gives the SDK's boolean result for deleting the named report file.
     */
    @JvmStatic
    fun deleteReport(filename: String?): Boolean = InstrumentUtility.deleteFile(filename)
}
