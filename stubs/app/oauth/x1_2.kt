// Stands in for Firebase Analytics' shrunk flag supplier (x1_2) and its flag holder (z1_2).
package app.oauth

interface x1_2 {
    fun zza(): Any?
}

object z1_2 {
    @JvmField
    val a = Any()
}
