// Stands in for a shrunk library class (not served) that the app's runnable i0_2 names in a branch
// the app never runs: a_2.b receives an exception.
package h9

class p_2 {
    class a_2 {
        @JvmField
        val b = Receiver()
    }

    class Receiver {
        fun v(error: Exception) {
        }
    }
}
