// Stand-in for Guava's ImmutableList.Builder under the shrunk name the bundled library code uses.
package com.google.common.collect

class w_2 {
    /** Builder: [c] adds, [e] builds. */
    class a_2<T> {
        private val items = ArrayList<T>()

        fun c(item: T): a_2<T> {
            items.add(item)
            return this
        }

        fun e(): r0_2<T> = r0_2(ArrayList(items))
    }
}
