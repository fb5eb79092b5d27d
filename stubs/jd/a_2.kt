// Stands in for two shrunk library types (not served) that the app's runnable i0_2 names in a
// branch the app never runs: a value and its listener.
package jd

class a_2

interface b_2 {
    fun a(value: a_2)
}
