// Stands in for a shrunk library type (not served) that the app's callback
// com.applovin.exoplayer2.a.p_2 names in a branch the app never runs.
package k7

open class b_2 {
    open fun c0() {
    }
}
