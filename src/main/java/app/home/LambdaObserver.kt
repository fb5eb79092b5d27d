/*
 * Forwards every LiveData value to the callback; kind chooses a branch, but both branches pass the
 * value through unchanged.
 */
package app.home

import androidx.lifecycle.Observer

class LambdaObserver(private val kind: Int, private val callback: Function1<Any?, Unit>) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> callback(value)
            else -> callback(value)
        }
    }
}
