package handlers

/**
 * A file handler that WorkerRunnable names in a branch the app never runs; refresh() reloads it.
 */
abstract class FileHandler {
    abstract fun refresh()

    companion object {
        @JvmField
        val DEFAULT_MODE = 0
    }
}
