/*
 * Converts between org.json trees and plain Kotlin collections: objects become HashMaps and arrays
 * become ArrayLists, recursively, while leaf values are kept as they are. toMap and toList call
 * each other for nested values, parseMap runs toMap on raw text, and toJson goes the other way for
 * a single flat level.
 */
package util

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object JsonUtils {
    @Throws(JSONException::class)
    fun toList(array: JSONArray): ArrayList<*> {
        val list = ArrayList<Any?>()
        for (i in 0 until array.length()) {
            val value = array.get(i)
            if (value is JSONObject) {
                list.add(toMap(value))
            } else if (value is JSONArray) {
                list.add(toList(value))
            } else {
                list.add(value)
            }
        }
        return list
    }

    fun toMap(obj: JSONObject): HashMap<String, *> {
        val map = HashMap<String, Any?>()
        try {
            val it = obj.keys()
            while (it.hasNext()) {
                val key = it.next()
                val value = obj.get(key)
                if (value is JSONObject) {
                    map[key] = toMap(value)
                } else if (value is JSONArray) {
                    map[key] = toList(value)
                } else {
                    map[key] = value
                }
            }
        } catch (e: Exception) {
        }

        return map
    }

    fun toJson(map: LinkedHashMap<*, *>?): JSONObject {
        val obj = JSONObject()
        if (map == null) return obj

        // A non-String key throws ClassCastException, which is caught, so entries after it are
        // skipped.
        try {
            for (entry in map.entries) {
                obj.put(
                    entry.key as String,
                    entry.value
                )
            }
        } catch (e: Exception) {
        }
        return obj
    }

    /**
     * Malformed text gives an empty map rather than an exception.
     */
    fun parseMap(src: String): HashMap<String, *> {
        return try {
            toMap(JSONObject(src))
        } catch (e: Exception) {
            HashMap<String, Any?>()
        }
    }
}
