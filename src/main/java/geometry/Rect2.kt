/*
 * Immutable rectangle given by its left, top, right and bottom edges, with value equality and a
 * hash that combines the four edge hashes with the multiplier 31.
 */
package geometry

import com.facebook.appevents.m_2

/**
 * Rect2
 * constant class describe rect
 */
class Rect2 constructor(

    val left: Float,

    val top: Float,

    val right: Float,

    val bottom: Float
) {


    companion object {

        val EMPTY = Rect2(0f, 0f, 0f, 0f)
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Rect2) return false

        // The explicit Float equals uses boxed equality, so NaN equals NaN and 0f differs from
        // -0f. This keeps equals consistent with hashCode.
        if (!left.equals(other.left)) return false
        if (!top.equals(other.top)) return false
        if (!right.equals(other.right)) return false
        if (!bottom.equals(other.bottom)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = left.hashCode()
        result = 31 * result + top.hashCode()
        result = 31 * result + right.hashCode()
        result = 31 * result + bottom.hashCode()
        return result
    }

    override fun toString(): String {
        return "Rect.fromLTRB(${m_2.h(left)}, ${m_2.h(top)}, ${m_2.h(right)}, ${m_2.h(bottom)})"
    }
}
