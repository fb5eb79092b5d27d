package kotlinx.coroutines.internal

/** kotlinx-coroutines' Symbol (a named marker value). */
class s_2(val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
