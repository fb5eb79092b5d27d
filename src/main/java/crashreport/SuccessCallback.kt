package crashreport

import org.json.JSONException
import u5.j_2
import u5.p_2

class SuccessCallback(val owner: ErrorReport) : j_2.b_2 {
    override fun a(response: p_2) {
        try {
            // only a successful upload without error passes the report on
            if (response.d == null) {
                val json = response.a
                if (json != null && json.getBoolean("success")) {
                    x9.b_2.d(owner.reportKey)
                }
            }
        } catch (ignored: JSONException) {
        }
    }
}
