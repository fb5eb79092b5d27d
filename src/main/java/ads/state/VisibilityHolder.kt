package ads.state

/** A value shared between an ad call and its listeners; [c] reads it where it must be set. */
class VisibilityHolder<T> {
    var value: T? = null

    val c: T get() = value!!
}
