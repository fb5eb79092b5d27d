// Stands in for Firebase Remote Config's ConfigGetParameterHandler: reads a key from the
// activated or the default values; booleans are matched by the two patterns.
package configcache

import android.util.Log
import java.util.regex.Pattern

class ParameterHandler(@JvmField val activatedCache: ConfigCache, @JvmField val defaultsCache: ConfigCache) {

    /** Personalization listeners; none are registered here. */
    fun callListeners(values: ConfigValues?, key: String) {
    }

    companion object {
        @JvmField
        val TRUE_PATTERN: Pattern = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE)

        @JvmField
        val FALSE_PATTERN: Pattern = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE)

        @JvmStatic
        fun getConfigsFromCache(cache: ConfigCache): ConfigValues? = cache.container

        @JvmStatic
        fun getStringFromCache(cache: ConfigCache, key: String): String? {
            val json = cache.container?.json ?: return null
            return if (json.has(key)) json.optString(key) else null
        }

        @JvmStatic
        fun logMissingValue(key: String, type: String) {
            Log.w("FirebaseRemoteConfig", "No value of type '$type' exists for parameter key '$key'.")
        }
    }
}
