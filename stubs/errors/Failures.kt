// Stands in for the runtime's failure helper (not served): throws with the given message.
package errors

object Failures {
    @JvmStatic
    fun fail(message: String) {
        throw NoSuchElementException(message)
    }
}
