// Stands in for Twitter Kit's URL utilities (shrunk name n_2; not served): query parsing and
// RFC 3986 percent-encoding.
package com.facebook.appevents

import java.net.URLDecoder
import java.net.URLEncoder
import java.util.TreeMap

object n_2 {

    /** The query's parameters, sorted by name; decoded when [decode] is set. */
    @JvmStatic
    fun l(query: String?, decode: Boolean): TreeMap<String, String> {
        val params = TreeMap<String, String>()
        if (query == null) return params
        for (pair in query.split("&")) {
            if (pair.isEmpty()) continue
            val parts = pair.split("=", limit = 2)
            val key = if (decode) URLDecoder.decode(parts[0], "UTF-8") else parts[0]
            val value = parts.getOrElse(1) { "" }.let { if (decode) URLDecoder.decode(it, "UTF-8") else it }
            params[key] = value
        }
        return params
    }

    /** Percent-encodes [s] (RFC 3986); null gives "". */
    @JvmStatic
    fun o(s: String?): String {
        if (s == null) return ""
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~")
    }
}
