package androidx.lifecycle

// Lifecycle library types under the shrunk names the app code uses.

/** Observer. */
typealias t_2<T> = Observer<T>

/** LifecycleOwner. */
typealias m_2 = LifecycleOwner

/** LifecycleObserver. */
typealias l_2 = LifecycleObserver
