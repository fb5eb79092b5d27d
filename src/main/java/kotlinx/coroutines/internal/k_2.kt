package kotlinx.coroutines.internal

/** kotlinx-coroutines' MainDispatcherFactory service type under its shrunk name. */
interface k_2
