// Stands in for Firebase Analytics' flag value supplier and flag registry (not served).
package app.oauth

interface ValueSupplier {
    fun getRemoteConfig(): Any?
}

object FlagRegistry {
    @JvmField
    val flags = Any()
}
