package crashreport

import com.facebook.FacebookSdk
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.u_2
import com.google.android.gms.internal.measurement.qb_2
import com.google.android.gms.internal.measurement.sb_2
import app.oauth.x1_2
import app.oauth.z1_2
import java.io.File
import l6.a_2
import l6.b_2
import l6.c_2
import l6.d_2
import org.json.JSONArray

class ErrorReportSender : com.facebook.internal.e_2.a_2, x1_2 {

    override fun a(bool: Boolean) {
        // sends the stored error reports once the feature is enabled and automatic event logging is on
        if (bool && FacebookSdk.getAutoLogAppEventsEnabled() && !u_2.s()) {
            val reportDir = InstrumentUtility.getInstrumentReportDir()
            val files: Array<File> = if (reportDir != null) reportDir.listFiles(b_2.a) else arrayOf()
            val res = ArrayList<a_2>()
            for (file in files) {
                val report = a_2(file)
                if (report.b != null && report.c != null) {
                    res.add(report)
                }
            }
            res.sortWith(c_2.c)
            val arr = JSONArray()
            // at most 1000 reports are sent
            for (i in res.indices) {
                if (i < 1000) {
                    arr.put(res[i])
                } else {
                    break
                }
            }
            InstrumentUtility.sendReports("error_reports", arr, d_2(res))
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
