package lorvevo

import android.webkit.CookieManager
import androidx.lifecycle.s_2

object FacebookSession {
    @JvmField
    val loginState = s_2<Boolean>(hasLoginCookie())

    /** The same state, under the name home observes it by. */
    @JvmStatic
    val isLoggedInLiveData: s_2<Boolean>
        get() = loginState

    @JvmStatic
    fun isLoggedIn(): Boolean {
        return loginState.d()!!
    }

    @JvmStatic
    fun hasLoginCookie(): Boolean {
        // Any failure reading cookies counts as logged out; only a c_user cookie means logged in.
        return runCatching {
            val cookie = CookieManager.getInstance()
                .getCookie("https://m.facebook.com")

            !cookie.isNullOrEmpty() && cookie.contains("c_user=")
        }.getOrDefault(false)
    }
}
