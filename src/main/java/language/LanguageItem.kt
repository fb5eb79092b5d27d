/*
 * Wraps a language code in a value type whose equality, hash and text form use both code and the
 * fixed empty name, so items with equal codes compare equal.
 */
package language

class LanguageItem(val code: String) {
    val name: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LanguageItem) return false

        if (code != other.code) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        // Uses the same two fields as equals, keeping equal items' hashes equal.
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "LanguageItem(code=$code, name=$name)"
    }
}
