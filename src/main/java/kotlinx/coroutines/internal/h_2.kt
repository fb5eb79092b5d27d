package kotlinx.coroutines.internal

/** A kotlinx-coroutines internal node type (only named as a type). */
open class h_2
