/*
 * Deletes a stored report file after its upload succeeds. This happens only when the response has
 * no error and its JSON body has success set to true, and the owner's reportKey is then passed to
 * InstrumentUtility.deleteFile.
 */
package crashreport

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.instrument.InstrumentUtility
import org.json.JSONException

class SuccessCallback(val owner: ErrorReport) : GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse) {
        try {
            // only a successful upload without error passes the report on
            if (response.error == null) {
                val json = response.jsonObject
                // getBoolean throws JSONException if success is missing or not a boolean, and the
                // catch below ignores it, so the file is kept.
                if (json != null && json.getBoolean("success")) {
                    InstrumentUtility.deleteFile(owner.reportKey)
                }
            }
        } catch (ignored: JSONException) {
        }
    }
}
