/*
 * Shows a web login page in a WebView inflated from a view stub and closes with RESULT_OK once the
 * shared login state turns true. onCreate picks the stub layout by API level and configures the
 * WebView. For a logout request it clears cookies, then it loads the "load_url" extra or a default
 * page. When "dismiss_when_logged_in" is set, it observes FacebookSession.loginState, and
 * onDestroy removes that observer. Back presses step through web history before leaving the
 * activity.
 */
package com.video.downloader.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.all.social.video.downloader.R
import app.binding.WebViewBinding
import lorvevo.FacebookSession
import webclient.LoginWebChromeClient
import webclient.LoginWebViewClient

class LoginActivity : AppCompatActivity(), View.OnClickListener {
    lateinit var binding: WebViewBinding
    var webView: WebView? = null
    /**
     * Back first walks the page history; the activity closes only when the WebView is null or has
     * no page to return to.
     */
    override fun onBackPressed() {
        if (webView != null) {
            if (webView!!.canGoBack()) {
                webView!!.goBack()
                return
            }
        }
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        if (v != null) {
            // Only the close button is handled; clicks from any other view routed here are
            // ignored.
            if (v.id == R.id.btnClose) {
                finish()
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // binding is lateinit, so it must be assigned here before any later step reads it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login)

        binding.loginTopBar.headerView.visibility = View.VISIBLE
        val supportActionBar = supportActionBar
        supportActionBar?.hide()
        binding.lifecycleOwner = this
        binding.btnClose.setOnClickListener(this)

        // Android 5.0/5.1 use a dedicated WebView layout
        @LayoutRes val layoutId =
            if (Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22)
                R.layout.layout_lollipop_webview
            else R.layout.layout_webview

        // The result is null when the stub was already inflated, when inflation throws, or when
        // the cast fails; every such case ends the activity at the else branch.
        val webViewStub: WebView? = try {
            binding.stubWebView.viewStub?.run {
                layoutResource = layoutId
                inflate() as WebView
            }
        } catch (t: Throwable) {
            null
        }
        if (webViewStub != null) {
            this.webView = webViewStub
            webViewStub.run {
                settings.apply {
                    javaScriptEnabled = true
                    useWideViewPort = true
                    domStorageEnabled = true
                    databaseEnabled = true
                    setSupportZoom(true)
                    mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                    builtInZoomControls = true
                }
                // Lets pages in this WebView set cookies from other domains during the login flow.
                CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
                webViewClient = LoginWebViewClient(this@LoginActivity, this)
                webChromeClient = LoginWebChromeClient(this@LoginActivity)
                // Logging out drops the session cookies before the page loads.
                if (intent.getStringExtra("which_type") == "logout") {
                    // removeAllCookies runs asynchronously; loginState is set to false only in its
                    // callback, once removal has finished.
                    CookieManager.getInstance().removeAllCookies { FacebookSession.loginState.value = false }
                }
                loadUrl(
                    intent.getStringExtra("load_url") ?: "https://m.facebook.com/watch"
                )
            }
            if (intent.getBooleanExtra("dismiss_when_logged_in", false)) {
                // The observer is bound to this activity's lifecycle and acts only on a true
                // value; a false value leaves the page open.
                FacebookSession.loginState.observe(this) {
                    if (it) {
                        setResult(RESULT_OK)
                        finish()
                    }
                }
            }
        } else {
            // With no WebView there is nothing to show, so the activity closes without setting a
            // result.
            finish()
        }
    }

    override fun onDestroy() {
        with(FacebookSession.loginState) {
            // Clears every observer this activity registered, so the shared state holds no
            // reference to a destroyed activity.
            removeObservers(this@LoginActivity)
        }
        super.onDestroy()
    }

    companion object {
        const val NO_RESULT = 0

    }
}
