// Stands in for Firebase Analytics' flag sync supplier and its token registry (not served).
package app.oauth

interface Clock {
    fun getSyncResult(): Any
}

object Tokens {
    @JvmField
    val all = Any()
}
