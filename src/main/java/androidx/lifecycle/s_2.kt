package androidx.lifecycle

/**
 * MutableLiveData under its shrunk name: d() = getValue, k() = setValue, e() = observe.
 */
open class s_2<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    fun d(): T? = value

    fun k(value: T?) {
        setValue(value)
    }

    fun e(owner: LifecycleOwner, observer: Observer<in T>) {
        observe(owner, observer)
    }
}
