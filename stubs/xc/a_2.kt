// Stands in for a shrunk JSON-reading library class (not served) that the app's shrunk class
// com.applovin.exoplayer2.e.c.f names.
package xc

import android.util.JsonReader

class a_2 {
    /** Reads a value from JSON. */
    interface a_3<T> {
        fun a(parser: JsonReader): T
    }

    companion object {
        @JvmStatic
        fun d(parser: JsonReader): Any? {
            parser.skipValue()
            return null
        }
    }
}
