// Stand-in for Guava's ImmutableList builder under the shrunk name the bundled library code uses:
// c() adds an item, e() builds the list.
package com.google.common.collect

class w_2 {
    class a_2<T> {
        private val items = ArrayList<T>()

        fun c(item: T): a_2<T> {
            items.add(item)
            return this
        }

        fun e(): r0_2<T> = r0_2(ArrayList(items))
    }
}
