/*
 * Converts a string-keyed map to JSON text, and parses JSON text back into a map through
 * JsonUtils.
 */
package json

import org.json.JSONObject
import util.JsonUtils

fun Map<String, Any>.toJsonString(): String = JSONObject(this).toString()

fun String.toMap(): HashMap<String, *>? = JsonUtils.parseMap(this)
