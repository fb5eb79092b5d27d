// Stands in for Compose UI graphics' half-float conversions (not served), through android.util.Half.
package app.drawing

import android.util.Half

/** This float as a 16-bit half float. */
internal fun Float.toHalf(): Short = Half.toHalf(this)

/** This 16-bit half float as a float. */
internal fun Short.halfToFloat(): Float = Half.toFloat(this)
