package ads

/** Told when an AdMob ad holder finished loading; the holders call [n] and [i]. */
interface AdLoadListener<T> {
    fun onLoaded(ad: T)

    fun onLoadFailed(error: String)

    @Suppress("UNCHECKED_CAST")
    fun n(ad: Any) = onLoaded(ad as T)

    fun i(error: String) = onLoadFailed(error)
}
