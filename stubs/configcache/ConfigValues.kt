// Stands in for Firebase Remote Config's ConfigContainer (also called wd.c_2 by the code): the
// parameter values as JSON with their fetch time, experiments and personalization data.
package configcache

import org.json.JSONArray
import org.json.JSONObject
import java.util.Date

class ConfigValues(
    @JvmField val json: JSONObject,
    @JvmField val fetchTime: Date,
    @JvmField val abtExperiments: JSONArray,
    @JvmField val personalizationMetadata: JSONObject,
) {
    companion object {
        /** The fetch time given to defaults. */
        @JvmField
        val f = Date(0L)
    }
}
