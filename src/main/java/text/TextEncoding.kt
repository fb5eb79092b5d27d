/*
 * Gives text code one shared charset constant, UTF-8.
 */
package text

import java.nio.charset.Charset

object TextEncoding {
    @JvmField
    val CHARSET: Charset = Charsets.UTF_8
}
