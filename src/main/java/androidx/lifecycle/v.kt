package androidx.lifecycle

/**
 * ProcessLifecycleOwner under its shrunk name: `v.k.h.a(observer)` adds an observer to the
 * process lifecycle.
 */
class v private constructor() {
    @JvmField
    val h = Registry()

    class Registry {
        fun a(observer: LifecycleObserver) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
        }
    }

    companion object {
        @JvmField
        val k = v()
    }
}
