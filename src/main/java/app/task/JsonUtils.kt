/*
 * Walks org.json trees: it gathers objects found under a "Representation" key at any depth, finds
 * a top-level key ignoring case, and converts objects and arrays recursively into HashMap and
 * ArrayList. parseToMap and toMap swallow errors and return an empty or partial map instead of
 * throwing.
 */
package app.task

import org.json.JSONArray
import org.json.JSONObject

object JsonUtils {
    @JvmStatic
    fun findRepresentations(src: JSONObject, checkName: Boolean): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        val iter = src.keys()
        while (iter.hasNext()) {
            val key = iter.next() as String
            val value = src.get(key)
            if (value is JSONObject) {
                // checkName only sets case sensitivity, and recursive calls pass false. So with
                // checkName true, "representation" matches only at the top level, and deeper
                // levels need the exact spelling. A matched object is added whole and is not
                // searched further.
                if (key.equals("Representation", ignoreCase = checkName)) {
                    list.add(value)
                    continue
                }
                list.addAll(findRepresentations(value, false))
                continue
            }
            if (value is JSONArray) {
                val len: Int = value.length()
                // Under a matching key only object elements are kept, and strings, numbers and
                // nested arrays are dropped. Outside a matching key, arrays inside arrays are
                // never searched.
                if (key.equals("Representation", ignoreCase = checkName)) {
                    var i = 0
                    while (i < len) {
                        val elem: Any = value.get(i)
                        if (elem is JSONObject) {
                            list.add(elem)
                        }
                        i++
                    }
                } else {
                    var i = 0
                    while (i < len) {
                        val elem: Any = value.get(i)
                        if (elem is JSONObject) {
                            list.addAll(findRepresentations(elem, false))
                        }
                        i++
                    }
                }
            }
        }
        return list
    }

    @JvmStatic
    fun findValueByKey(src: JSONObject, key: String): Any? {
        val iter = src.keys()
        while (iter.hasNext()) {
            val e = iter.next()
            // Returns the first case-insensitive match in keys() order, so when both "ID" and "id"
            // are present the result depends on that order.
            if (e.equals(key, ignoreCase = true)) {
                return src.get(e)
            }
        }
        return null
    }

    @JvmStatic
    fun toList(jsonArray: JSONArray): ArrayList<Any> {
        val list = ArrayList<Any>()
        val size: Int = jsonArray.length()
        for (i in 0 until size) {
            var value: Any = jsonArray.get(i)
            if (value is JSONObject) {
                value = toMap(value)
            } else if (value is JSONArray) {
                value = toList(value)
            }
            list.add(value)
        }
        return list
    }

    @JvmStatic
    fun toMap(obj: JSONObject): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        try {
            val keysItr: Iterator<*> = obj.keys()
            while (keysItr.hasNext()) {
                val key = keysItr.next() as String
                var value: Any = obj.get(key)
                if (value is JSONObject) {
                    value = toMap(value)
                } else if (value is JSONArray) {
                    value = toList(value)
                }
                map[key] = value
            }
        } catch (ignored: Exception) {
        }
        return map
    }

    @JvmStatic
    fun parseToMap(src: String): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        try {
            // Invalid JSON falls through to the empty map.
            return toMap(JSONObject(src))
        } catch (e: Exception) {
        }
        return map
    }
}
