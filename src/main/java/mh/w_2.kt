package mh

/** Kotlin's CharSequence functions (Strings) under their shrunk name. */
object w_2 {
    /** contains */
    @JvmStatic
    fun n(text: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean = text.contains(other, ignoreCase)

    /** indexOf with the default-argument mask of the compiled call */
    @JvmStatic
    fun t(text: CharSequence, string: String, startIndex: Int, ignoreCase: Boolean, mask: Int): Int =
        text.indexOf(string, startIndex, ignoreCase)

    /** lastIndexOf with the default-argument mask of the compiled call */
    @JvmStatic
    fun w(text: CharSequence, string: String, mask: Int): Int = text.lastIndexOf(string)
}
