// Stand-in for Guava's RegularImmutableMap under the shrunk name the bundled library code uses:
// h() makes a map from keys and values stored side by side.
package com.google.common.collect

object s0_2 {
    @JvmStatic
    fun h(size: Int, entries: Array<Any?>): Map<Any?, Any?> {
        val map = LinkedHashMap<Any?, Any?>()
        for (i in 0 until size) {
            map[entries[2 * i]] = entries[2 * i + 1]
        }
        return map
    }
}
