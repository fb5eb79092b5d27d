/*
 * Outcome of a merge with an error code and success flag; equality, hash and text all use success,
 * duration and errorCode.
 */
package merge

class MergeResult(
    val errorCode:String?,
    val success:Boolean
) {
    val duration:Long=0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MergeResult) return false
        return success == other.success && duration == other.duration && errorCode == other.errorCode
    }

    override fun hashCode(): Int {
        var result = if (success) 1 else 0
        // Folds the 64-bit duration into an Int by XOR of its high and low halves.
        result = result * 31 + (duration xor (duration ushr 32)).toInt()
        return result * 31 + (errorCode?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "MergeResult(success=$success, duration=$duration, errorCode=$errorCode)"
}
