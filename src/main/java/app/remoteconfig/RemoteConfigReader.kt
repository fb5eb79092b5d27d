/*
 * Reads typed config values from two caches held by the handler at hf_2.a().g, first the activated
 * cache, then the defaults cache, then a fixed fallback of 0, false or an empty string after
 * logging the key as missing. Only a value found in the activated cache triggers the handler's
 * listeners for that key. A static list of observers is told of config updates through the one
 * shared instance that the task callbacks call.
 */
package app.remoteconfig

import com.google.android.gms.internal.ads.hf_2

import configcache.ParameterHandler

import org.json.JSONException
import remoteconfig.RemoteConfigObserver

class RemoteConfigReader {

    /**
     * Calls each registered observer in list order, passing this reader so it can read values
     * back; with no observers nothing happens.
     */
    fun notifyListeners(status: Boolean) {
        listeners.forEach { it.onConfigUpdated(status, this) }
    }

    @JvmName("readBoolean")
    fun getBoolean(key: String): Boolean = Companion.getBoolean(key)

    companion object {
        // One list for the whole process; observers added here are reached by every notify call,
        // whichever instance makes it.
        @JvmField
        val listeners = ArrayList<RemoteConfigObserver>()

        @JvmField
        val instance = RemoteConfigReader()

        val observers get() = listeners

        /** Tells the observers the config is ready; [fetched] is false while only defaults apply. */
        @JvmStatic
        fun fetchConfig(fetched: Boolean) = instance.notifyListeners(fetched)

        @JvmStatic
        fun getLong(key: String): Long {
            val handler = hf_2.a().g
            val activated = handler.activatedCache
            val activatedConfigs = ParameterHandler.getConfigsFromCache(activated)
            var defaultValue: Long? = null
            // JSONObject.getLong throws when the key is absent or the value can't be read as a
            // number, which becomes null here so the defaults are tried.
            val activatedValue: Long? = if (activatedConfigs != null) {
                try {
                    activatedConfigs.json.getLong(key)
                } catch (e: JSONException) {
                    null
                }
            } else {
                null
            }
            val value: Long
            // Listeners are called only for activated values; a default or the fallback never
            // triggers them.
            if (activatedValue != null) {
                handler.callListeners(ParameterHandler.getConfigsFromCache(activated), key)
                value = activatedValue
            } else {
                val defaultConfigs = ParameterHandler.getConfigsFromCache(handler.defaultsCache)
                if (defaultConfigs != null) {
                    try {
                        defaultValue = defaultConfigs.json.getLong(key)
                    } catch (e: JSONException) {
                        // missing or non-numeric default falls through to 0
                    }
                }
                if (defaultValue != null) {
                    value = defaultValue
                } else {
                    ParameterHandler.logMissingValue(key, "Long")
                    value = 0L
                }
            }
            return value
        }

        @JvmStatic
        fun getBoolean(key: String): Boolean {
            val handler = hf_2.a().g
            val activated = handler.activatedCache
            val activatedValue = ParameterHandler.getStringFromCache(activated, key)
            val falsePattern = ParameterHandler.FALSE_PATTERN
            val truePattern = ParameterHandler.TRUE_PATTERN
            // A value matching neither pattern is treated like a missing one and falls through to
            // the defaults without logging; for example, an activated value matching neither with
            // a default matching the true pattern gives true.
            if (activatedValue != null) {
                if (truePattern.matcher(activatedValue).matches()) {
                    handler.callListeners(ParameterHandler.getConfigsFromCache(activated), key)
                    return true
                }
                if (falsePattern.matcher(activatedValue).matches()) {
                    handler.callListeners(ParameterHandler.getConfigsFromCache(activated), key)
                    return false
                }
            }
            val defaultValue = ParameterHandler.getStringFromCache(handler.defaultsCache, key)
            if (defaultValue != null) {
                if (truePattern.matcher(defaultValue).matches()) {
                    return true
                }
                if (falsePattern.matcher(defaultValue).matches()) {
                    return false
                }
            }
            ParameterHandler.logMissingValue(key, "Boolean")
            return false
        }

        @JvmStatic
        fun getString(key: String): String {
            val handler = hf_2.a().g
            val activated = handler.activatedCache
            var value = ParameterHandler.getStringFromCache(activated, key)
            // Any non-null activated value wins, an empty string included; defaults are read only
            // when the activated lookup gives null.
            if (value != null) {
                handler.callListeners(ParameterHandler.getConfigsFromCache(activated), key)
            } else {
                value = ParameterHandler.getStringFromCache(handler.defaultsCache, key)
                if (value == null) {
                    ParameterHandler.logMissingValue(key, "String")
                    value = ""
                }
            }
            return value
        }
    }
}
