package webclient

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.video.downloader.activity.LoginActivity

/** Shows the page load progress in the login screen's bar, hidden once the page is loaded. */
class LoginWebChromeClient(private val activity: LoginActivity) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        val progressBar = activity.binding.progressBar
        progressBar.progress = newProgress
        progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
    }
}
