/*
 * Holds fixed colors and helpers for colors packed into a 64-bit Long. Two layouts share the low 6
 * bits as a color space id. Id 0 means sRGB, with 8-bit alpha, red, green and blue in the top 32
 * bits. Any other id stores red, green and blue as 16-bit half floats above a 10-bit alpha. The
 * getters read that id first to choose a layout, and Unset builds a value in the matching layout
 * for the default color space.
 */
package app.drawing

import colorspace.ColorSpaces
import graphics.Color
import kotlin.math.max
import kotlin.math.min

object ColorConstants {
    object Placeholder
    val defaultIndex: Int = 0
    private val ColorSpaceShift = 6
    /**
     * Mask of the low 6 bits, (1 shl 6) - 1 = 63, which selects the color space id.
     */
    private val ColorSpaceMask = (1L shl ColorSpaceShift) - 1
    private val ColorSpaceSrgb = 0L
    val Black = Color(0xFF000000)
    val DarkGray = Color(0xFF444444)
    val Gray = Color(0xFF888888)
    val LightGray = Color(0xFFCCCCCC)
    val White = Color(0xFFFFFFFF)
    val Red = Color(0xFFFF0000)
    val Green = Color(0xFF00FF00)
    val Blue = Color(0xFF0000FF)
    val Yellow = Color(0xFFFFFF00)
    val Cyan = Color(0xFF00FFFF)
    val Magenta = Color(0xFFFF00FF)
    /**
     * 0 shifted left by 32 is still 0, a ULong whose channels and id are all zero.
     */
    val Transparent = 0.toULong() shl 32

    // All-zero color packed for the given color space: 8-bit ARGB for sRGB, half-float components otherwise
    val Unset = run {
        val colorSpace = ColorSpaces.Default
        // Checks that 0.0 lies inside the default space's range; the same pair of bounds is tested
        // once per channel.
        require(
            (0.0f <= colorSpace.maxValue && colorSpace.minValue <= 0.0f) &&
                (0.0f <= colorSpace.maxValue && colorSpace.minValue <= 0.0f) &&
                (0.0f <= colorSpace.maxValue && colorSpace.minValue <= 0.0f)
        ) {
            "red = 0.0, green = 0.0, blue = 0.0, alpha = 0.0 outside the range for $colorSpace"
        }
        if (colorSpace.isSrgb) {
            // 0.5f.toInt() truncates to 0, so every channel byte is 0 and the packed sRGB result
            // is 0.
            val component = 0.5f.toInt()
            ((component or ((component shl 24) or (component shl 16) or (component shl 8))).toULong()
                and 0xffffffffUL) shl 32
        } else {
            require((colorSpace.model shr 32).toInt() == 3) {
                "Color only works with ColorSpaces with 3 components"
            }
            val id = colorSpace.id
            require(id != -1) {
                "Unknown color space, please use a color space in ColorSpaces"
            }
            val red = 0.0f.toHalf()
            val green = 0.0f.toHalf()
            val blue = 0.0f.toHalf()
            // Alpha 0 is clamped to [0, 1], scaled to 10 bits and rounded: 0 * 1023 + 0.5 = 0.5,
            // which truncates to 0.
            val alpha = (max(0.0f, min(0.0f, 1.0f)) * 1023.0f + 0.5f).toInt()
            ((red.toULong() and 0xffffUL) shl 48) or
                ((green.toULong() and 0xffffUL) shl 32) or
                ((blue.toULong() and 0xffffUL) shl 16) or
                ((alpha.toULong() and 0x3ffUL) shl 6) or
                (id.toULong() and 0x3fUL)
        }
    }

    /**
     * Returns the alpha component of the color encoded in this [Long].
     */
    fun Long.getAlpha() = if (this and ColorSpaceMask == ColorSpaceSrgb) {
        ((this ushr 56) and 0xffL).toFloat() / 255.0f
    } else {
        ((this ushr 6) and 0x3ffL).toFloat() / 1023.0f
    }

    /**
     * Returns the blue component of the color encoded in this [Long].
     */
    fun Long.getBlue() = if (this and ColorSpaceMask == ColorSpaceSrgb) {
        ((this ushr 32) and 0xffL).toFloat() / 255.0f
    } else {
        (((this ushr 16) and 0xffffL).toShort()).halfToFloat()
    }

    /**
     * Returns the green component of the color encoded in this [Long].
     */
    fun Long.getGreen() = if (this and ColorSpaceMask == ColorSpaceSrgb) {
        ((this ushr 40) and 0xffL).toFloat() / 255.0f
    } else {
        (((this ushr 32) and 0xffffL).toShort()).halfToFloat()
    }

    /**
     * Returns the red component of the color encoded in this [Long].
     */
    fun Long.getRed() = if (this and ColorSpaceMask == ColorSpaceSrgb) {
        ((this ushr 48) and 0xffL).toFloat() / 255.0f
    } else {
        (((this ushr 48) and 0xffffL).toShort()).halfToFloat()
    }
}
