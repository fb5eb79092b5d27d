package androidx.activity.result

/** Kotlin's `to` (a Pair) under its shrunk name. */
object d_2 {
    @JvmStatic
    fun <A, B> b(first: A, second: B): Pair<A, B> = Pair(first, second)
}
