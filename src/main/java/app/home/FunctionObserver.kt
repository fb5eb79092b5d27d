/*
 * Wraps a plain Kotlin function as an androidx Observer, so each changed value is passed straight
 * to that function.
 */
package app.home

import androidx.lifecycle.Observer

class FunctionObserver<T>(val function: (T) -> Unit) : Observer<T> {

    override fun onChanged(value: T) {
        function(value)
    }
}
