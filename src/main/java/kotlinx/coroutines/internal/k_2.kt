package kotlinx.coroutines.internal

/** kotlinx-coroutines' MainDispatcherFactory service type. */
interface k_2
