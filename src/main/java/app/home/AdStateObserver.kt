package app.home

import androidx.lifecycle.Observer

/**
 * Keeps the ad state observed while the language screen is shown, so the state stays live for
 * the native ad of the list; the screen itself has nothing to change on it.
 */
class AdStateObserver : Observer<Any?> {
    override fun onChanged(value: Any?) {
    }
}
