// Stand-in for Guava's ImmutableList under the shrunk name the bundled library code uses.
package com.google.common.collect

/** An immutable list. */
class r0_2<T>(items: List<T>) : List<T> by items {
    companion object {
        /** The empty list. */
        @JvmField
        val g: r0_2<Nothing> = r0_2(emptyList())
    }
}
