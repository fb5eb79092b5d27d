/*
 * Gathers the valid ANR report files from the report directory, sorts them, and uploads up to five
 * as one JSON array under "anr_reports". If the server replies with success, it deletes the files
 * that were sent. The FensaTix check at entry and the catch-all at the end send any failure to
 * FensaTix instead of the caller.
 */
package app.anr

import app.fensatix.FensaTix
import com.facebook.internal.Utility
import crashreport.AnrReportFile
import crashreport.AnrReportFileFilter
import org.json.JSONArray
import org.json.JSONException
import reports.ReportFiles
import java.util.concurrent.atomic.AtomicBoolean

object AnrReportUploader {

    private val uploading = AtomicBoolean(false)

    @JvmStatic
    fun uploadAnrReports() {
        // Nothing is done while FensaTix reports this class as crashing.
        if (FensaTix.isCrashing(AnrReportUploader::javaClass.get())) return

        try {
            if (!Utility.isDataProcessingRestricted) {
                // A missing directory or a failed listing gives an empty array, and an empty JSON
                // array is then still sent.
                val files = ReportFiles.reportDirectory()?.listFiles(AnrReportFileFilter.INSTANCE) ?: arrayOf()
                val anrReports = buildList(files.size) {
                    files.forEach { e ->
                        val report = AnrReportFile(e)
                        if (report.isValid())
                            add(report)
                    }
                }.sortedWith(AnrReportComparator.comparator)
                val params = JSONArray()
                // At most five reports go into one upload.
                for (i in 0 until minOf(anrReports.size, 5)) {
                    params.put(anrReports[i])
                }
                ReportFiles.sendReports("anr_reports", params) {
                    try {
                        // A missing or non-boolean "success" field makes getBoolean throw
                        // JSONException, which is swallowed, so the files stay for a later
                        // attempt; a null jsonObject also leaves them in place.
                        if (it.error == null && it.jsonObject?.getBoolean("success") == true) {
                            // Only the reports that were sent are deleted.
                            for (report in anrReports.take(5)) {
                                ReportFiles.deleteReport(report.filename)
                            }
                        }
                    } catch (e: JSONException) {
                    }
                }
            }
        } catch (t: Throwable) {
            // Any failure is passed to FensaTix instead of reaching the caller.
            FensaTix.handleCrash(AnrReportUploader::javaClass.get(), t)
        }
    }
}
