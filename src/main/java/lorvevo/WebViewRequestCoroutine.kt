/*
 * Bridges a parser that receives page source asynchronously to a cache keyed by url: the calling
 * thread blocks on the parser's latch, and a cache entry is written on every path, so readers of
 * the cache find either parsed media or an error.
 */
package lorvevo

import app.logging.AppLogger
import app.media.MediaParserResult
import app.media.MediaUrlResolver
import com.video.downloader.factory.facebook.FBMediaParser
import java.util.concurrent.TimeUnit

// Waits for the web view to deliver the page source, then caches the parsed result for the url
fun requestWithWebView(
    parser: FBMediaParser,
    url: String
) {
    // await returns false on timeout but execution goes on, so a source that arrived late is still
    // used; !! throws if the latch was never created.
    val await = parser.pageLatch!!
        .await(20, TimeUnit.SECONDS)
    AppLogger.debug("FBMediaParser requestWithWebView $await")
    val pageSource = parser.pageSource
    // The error text records whether the latch released, as in web_view_empty_await_false after a
    // 20-second timeout.
    if (pageSource.isNullOrEmpty()) {
        MediaUrlResolver.cacheResult(
            url,
            MediaParserResult(
                url = url,
                priority = 0,
                mediaInfos = emptyList(),
                timestamp = System.currentTimeMillis(),
                errorMessage = "web_view_empty_await_$await",
            )
        )
        return
    }
    parser.parseMetaTags(parser.pageSource!!)
        .apply {
            // Priority is forced to 0, as on the error path, and url is set to the requested one
            // before caching.
            priority = 0
            System.currentTimeMillis()
            this.url = url
        }.let {
            MediaUrlResolver.cacheResult(url, it)
        }
}
