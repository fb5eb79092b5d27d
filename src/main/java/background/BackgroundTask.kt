package background

/**
 * A periodic background task that ServiceRunnable names in a branch the app never runs; refresh()
 * does its work again.
 */
abstract class BackgroundTask {
    abstract fun refresh(force: Boolean)

    companion object {
        @JvmField
        val LOCK = Any()
    }
}
