package webclient

import android.graphics.Bitmap
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.video.downloader.activity.LoginActivity
import lorvevo.FacebookSession

/**
 * Keeps the login page inside the WebView and, after every page, saves the cookies and updates
 * FacebookSession.loginState from the c_user cookie of m.facebook.com.
 */
class LoginWebViewClient(
    private val activity: LoginActivity,
    private val webView: WebView,
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = false

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        updateLoginState()
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        CookieManager.getInstance().flush()
        updateLoginState()
    }

    private fun updateLoginState() {
        if (activity.isFinishing || activity.isDestroyed) return
        val loggedIn = FacebookSession.hasLoginCookie()
        if (FacebookSession.loginState.value != loggedIn) {
            FacebookSession.loginState.value = loggedIn
        }
    }
}
