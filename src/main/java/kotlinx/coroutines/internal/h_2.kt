package kotlinx.coroutines.internal

/** A kotlinx-coroutines internal node type under its shrunk name (only named as a type). */
open class h_2
