package mh

/** Kotlin's Regex under its shrunk name. */
class g_2(pattern: String) {
    val regex = Regex(pattern)

    /** matches */
    fun b(input: CharSequence): Boolean = regex.matches(input)

    /** replace */
    fun c(input: CharSequence, replacement: String): String = regex.replace(input, replacement)
}
