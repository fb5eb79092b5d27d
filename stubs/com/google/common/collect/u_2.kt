// Stand-in for Guava's ImmutableCollection under the shrunk name the bundled library code uses:
// b_2.a() gives the grown capacity of a builder's array.
package com.google.common.collect

class u_2 {
    class b_2 {
        companion object {
            @JvmStatic
            fun a(oldCapacity: Int, minCapacity: Int): Int {
                var newCapacity = oldCapacity + (oldCapacity shr 1) + 1
                if (newCapacity < minCapacity) {
                    newCapacity = Integer.highestOneBit(minCapacity - 1) shl 1
                }
                return if (newCapacity < 0) Int.MAX_VALUE else newCapacity
            }
        }
    }
}
