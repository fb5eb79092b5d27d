// Stands in for Firebase Analytics' measurement flag interfaces (not served).
package measurement

interface ConfigLookup {
    fun getParameter(key: String?, defaultValue: String?): String?
}

interface FlagSupplier {
    fun get(): Any?
}

object MeasurementFlags {
    @JvmField
    val FLAGS = Any()
}
