package mh

/** Kotlin's String functions (StringsJVM) under their shrunk name. */
object s_2 {
    /** replace */
    @JvmStatic
    fun j(text: String, oldValue: String, newValue: String, ignoreCase: Boolean): String =
        text.replace(oldValue, newValue, ignoreCase)

    /** equals */
    @JvmStatic
    fun g(text: String?, other: String?, ignoreCase: Boolean): Boolean = text.equals(other, ignoreCase)
}
