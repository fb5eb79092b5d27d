// Stands in for Play Core's suppressed-exception helper (not served).
package yb

object Throwables {
    @JvmStatic
    fun addSuppressed(exception: Throwable, suppressed: Throwable) {
        exception.addSuppressed(suppressed)
    }
}
