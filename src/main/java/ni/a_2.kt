/*
 * An instance holds either a fixed entity map, which it applies as literal replacements, or no
 * map, in which case it decodes numeric character references. The companion's five shared
 * instances each cover one entity group.
 */
package ni

/**
 * HTML entity unescapers. The parsers apply them as
 * d(a(e(c(b(text))))): numeric entities, then the markup entities, the Latin-1 and other named
 * entities, and "&amp;" last so that an escaped entity is not unescaped twice.
 */
class a_2 private constructor(private val entities: Map<String, String>?) {

    /** translate */
    fun b(text: String): String {
        // Text without '&' can hold no entity, so it comes back unchanged without scanning.
        if (text.indexOf('&') < 0) {
            return text
        }
        if (entities == null) {
            // Example: "&#65;" parses to 65 and "&#x41;" to 0x41 = 65, and both become "A".
            return numericEntity.replace(text) { match ->
                val value = match.groupValues[1]
                val codePoint = try {
                    // The regex also admits hex letters without the x prefix, as in "&#1a;". toInt
                    // then throws, which gives -1.
                    if (value.startsWith("x") || value.startsWith("X")) value.substring(1).toInt(16) else value.toInt()
                } catch (e: NumberFormatException) {
                    -1
                }
                // Values outside the Unicode range, including that -1, leave the reference exactly
                // as written.
                if (codePoint in 0..0x10FFFF) String(Character.toChars(codePoint)) else match.value
            }
        }
        var result = text
        // Each entity is a literal string replacement applied in map order, with no regex.
        for ((entity, value) in entities) {
            result = result.replace(entity, value)
        }
        return result
    }

    companion object {
        private val numericEntity = Regex("&#([xX]?[0-9a-fA-F]+);")

        @JvmField
        val b = a_2(null)

        @JvmField
        val c = a_2(mapOf("&quot;" to "\"", "&lt;" to "<", "&gt;" to ">", "&apos;" to "'"))

        @JvmField
        val e = a_2(
            mapOf(
                "&nbsp;" to "\u00A0", "&copy;" to "\u00A9", "&reg;" to "\u00AE", "&middot;" to "\u00B7",
                "&laquo;" to "\u00AB", "&raquo;" to "\u00BB", "&deg;" to "\u00B0",
            )
        )

        @JvmField
        val a = a_2(
            mapOf(
                "&ndash;" to "\u2013", "&mdash;" to "\u2014", "&lsquo;" to "\u2018", "&rsquo;" to "\u2019",
                "&ldquo;" to "\u201C", "&rdquo;" to "\u201D", "&bull;" to "\u2022", "&hellip;" to "\u2026",
            )
        )

        @JvmField
        val d = a_2(mapOf("&amp;" to "&"))
    }
}
