/*
 * Uploads stored error reports once the feature manager reports the feature as enabled, provided
 * automatic app event logging is on and data processing is not restricted. It lists the instrument
 * report directory through ErrorReportFileFilter, wraps each file in ErrorReportFile, keeps the
 * usable ones, sorts them with ErrorReportComparator and sends them under "error_reports". It also
 * implements x1_2, whose zza reads a value through qb_2.
 */
package crashreport

import com.facebook.FacebookSdk
import com.facebook.internal.Utility
import com.facebook.internal.instrument.InstrumentUtility
import com.google.android.gms.internal.measurement.qb_2
import com.google.android.gms.internal.measurement.sb_2
import app.oauth.x1_2
import app.oauth.z1_2
import java.io.File
import l6.ErrorReportFile
import l6.ErrorReportFileFilter
import l6.ErrorReportComparator
import l6.ErrorReportUploadCallback
import org.json.JSONArray

class ErrorReportSender : com.facebook.internal.FeatureManager.Callback, x1_2 {

    override fun onCompleted(enabled: Boolean) {
        // sends the stored error reports once the feature is enabled and automatic event logging is on
        if (enabled && FacebookSdk.getAutoLogAppEventsEnabled() && !Utility.isDataProcessingRestricted) {
            val reportDir = InstrumentUtility.getInstrumentReportDir()
            // A missing report directory gives an empty array, so sendReports is still called,
            // with an empty JSON array.
            val files: Array<File> = if (reportDir != null) reportDir.listFiles(ErrorReportFileFilter.INSTANCE) else arrayOf()
            val res = ArrayList<ErrorReportFile>()
            for (file in files) {
                val report = ErrorReportFile(file)
                // Entries whose filename or timestamp is null are dropped before sorting.
                if (report.filename != null && report.timestamp != null) {
                    res.add(report)
                }
            }
            res.sortWith(ErrorReportComparator.comparator)
            val arr = JSONArray()
            // at most 1000 reports are sent
            for (i in res.indices) {
                // With 1500 reports, indices 0 to 999 are added and the loop breaks at index 1000.
                if (i < 1000) {
                    arr.put(res[i])
                } else {
                    break
                }
            }
            // The callback gets the whole sorted list, including any entries past the first 1000.
            InstrumentUtility.sendReports("error_reports", arr, ErrorReportUploadCallback(res))
        }
    }

    override fun zza(): Any? {
        // the value is not used
        z1_2.a
        return (qb_2.d.c.zza() as sb_2).zza()
    }

    companion object {
        @JvmField
        val INSTANCE = ErrorReportSender()

        @JvmField
        val ALT_INSTANCE = ErrorReportSender()
    }
}
