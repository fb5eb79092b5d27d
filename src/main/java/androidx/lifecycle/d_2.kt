package androidx.lifecycle

/** A lifecycle callback interface (only SplitProvider implements it). */
interface d_2 {
    fun a(owner: LifecycleOwner)
    fun c()
    fun d()
    fun e(owner: LifecycleOwner)
    fun g()
    fun i(owner: LifecycleOwner)
}
