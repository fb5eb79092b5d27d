package ads.state

/** A value shared between an ad call and its listeners; [required] reads it where it must be set. */
class ValueRef<T> {
    var value: T? = null

    val required: T get() = value!!
}
