package androidx.work.impl.background.systemalarm

/**
 * A WorkManager system-alarm class under its shrunk name; only the static b() that the app's
 * shrunk ServiceRunnable names in a branch the app never runs.
 */
class c_2 {
    companion object {
        @JvmStatic
        fun b(dispatcher: c_2) {
        }
    }
}
