// Stands in for a shrunk library interface (not served) that the app's callback
// com.applovin.exoplayer2.a.p_2 implements without using it.
package g9

class n_2 {
    interface a_2<T>
}
