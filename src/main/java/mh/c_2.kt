package mh

import java.nio.charset.Charset

/** Kotlin's Charsets under its shrunk name. */
object c_2 {
    @JvmField
    val b: Charset = Charsets.UTF_8
}
