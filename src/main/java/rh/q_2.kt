package rh

import okhttp3.Headers
import okhttp3.Headers.Companion.headersOf

/** OkHttp's Headers under its shrunk name. */
class q_2(val headers: Headers) {
    /** namesAndValues: name, value, name, value, ... */
    val c: Array<String>
        get() = Array(headers.size * 2) { if (it % 2 == 0) headers.name(it / 2) else headers.value(it / 2) }

    /** name */
    fun b(index: Int): String = headers.name(index)

    /** value */
    fun f(index: Int): String = headers.value(index)

    companion object b_2 {
        /** of(namesAndValues) */
        fun c(vararg namesAndValues: String): q_2 = q_2(headersOf(*namesAndValues))
    }
}
