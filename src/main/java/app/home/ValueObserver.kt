/*
 * Turns a function into a LiveData observer that hands every value, null included, to the callback
 * unchanged.
 */
package app.home

import androidx.lifecycle.Observer

class ValueObserver(private val callback: Function1<Any?, Unit>) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        callback(value)
    }
}
