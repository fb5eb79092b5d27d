package ads

/** Told when an AdMob ad holder finished loading. */
interface AdLoadListener<T> {
    fun onLoaded(ad: T)

    fun onLoadFailed(error: String)
}
