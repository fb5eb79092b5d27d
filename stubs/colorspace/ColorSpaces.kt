// Stands in for Compose UI graphics' ColorSpaces (not served): the sRGB colour space.
package colorspace

/** A colour space: its id, its model (component count in the upper 32 bits) and its range. */
class ColorSpace(val name: String, val id: Int, val model: Long, val minValue: Float, val maxValue: Float, val isSrgb: Boolean) {
    override fun toString(): String = "$name (id=$id)"
}

object ColorSpaces {
    val Srgb = ColorSpace("sRGB IEC61966-2.1", 0, 3L shl 32, 0f, 1f, true)

    val Default = Srgb
}
