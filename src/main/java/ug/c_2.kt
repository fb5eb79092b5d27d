package ug

/** Kotlin's Intrinsics.compare under its shrunk name. */
object c_2 {
    @JvmStatic
    fun a(first: Int, second: Int): Int = first.compareTo(second)
}
