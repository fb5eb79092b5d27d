package eh

/** Shrunk name of kotlin.jvm.internal.Lambda, the base of the app's function classes. */
abstract class r(arity: Int) : kotlin.jvm.internal.Lambda<Unit>(arity)
