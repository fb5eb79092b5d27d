package app.observer

import androidx.lifecycle.Observer

/** Hands each value to the callback; kind only tells the call sites apart. */
class CallbackObserver<T>(private val kind: Int, private val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        callback(value)
    }
}
