// Stands in for Compose UI geometry's number formatting (shrunk name m_2; not served).
package com.facebook.appevents

import java.util.Locale

/** Number formatting under its shrunk name. */
object m_2 {
    /** The value with one digit after the point, e.g. 2.25f gives "2.3". */
    @JvmStatic
    fun h(value: Float): String = String.format(Locale.ROOT, "%.1f", value)
}
