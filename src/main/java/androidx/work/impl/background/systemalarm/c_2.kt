package androidx.work.impl.background.systemalarm

/**
 * A WorkManager system-alarm class; only the static b() that ServiceRunnable names in a branch
 * the app never runs.
 */
class c_2 {
    companion object {
        @JvmStatic
        fun b(dispatcher: c_2) {
        }
    }
}
