/*
 * Holds a single LiveData flag for whether the web view cookie store shows a logged-in session,
 * seeded once from the cookie check when the object initialises.
 */
package lorvevo

import android.webkit.CookieManager
import androidx.lifecycle.MutableLiveData

object FacebookSession {
    @JvmField
    val loginState = MutableLiveData<Boolean>(hasLoginCookie())

    /** The same state, under the name home observes it by. */
    @JvmStatic
    val isLoggedInLiveData: MutableLiveData<Boolean>
        get() = loginState

    @JvmStatic
    fun isLoggedIn(): Boolean {
        // Returns the last posted value without rechecking cookies; !! throws if null was posted.
        return loginState.value!!
    }

    @JvmStatic
    fun hasLoginCookie(): Boolean {
        // Any exception yields false, and a null or empty cookie string, or one lacking c_user=,
        // counts as logged out.
        return runCatching {
            val cookie = CookieManager.getInstance()
                .getCookie("https://m.facebook.com")

            !cookie.isNullOrEmpty() && cookie.contains("c_user=")
        }.getOrDefault(false)
    }
}
