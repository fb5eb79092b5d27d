// Stands in for the shrunk Kotlin collections helper that returns a list as a read-only copy.
package th

fun <T> List<T>.toReadOnlyList(): List<T> = when (size) {
    0 -> emptyList()
    1 -> listOf(this[0])
    else -> ArrayList(this)
}
