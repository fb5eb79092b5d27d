/*
 * Checks the URL parsers behind MediaUrlResolver against posts served by a SiteServer, which is
 * started for each test and stopped after it. check() confirms a URL is supported, registers its
 * result and starts parsing. It polls until the status is no longer 1 and returns the result for
 * assertions. Other tests download a parsed post into MediaStore, drive the Facebook parser's page
 * callback by hand while logged in, and test UrlUtils.
 */
package app.media

import android.net.Uri
import app.merge.TaskState
import app.task.UrlUtils
import com.video.downloader.DownloadManager
import com.video.downloader.activity.MainActivity
import com.video.downloader.factory.facebook.FBMediaParser
import lorvevo.FacebookSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sites.SiteServer
import testhost.Host
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class SiteParsersTest {
    private val sites = SiteServer.start()

    @After
    fun stop() = sites.stop()

    private fun check(site: String, id: String): MediaParserResult {
        val url = sites.url(site, id)
        assertTrue(MediaUrlResolver.isSupportedUrl(url))
        // The result must exist before checkUrl runs, since the parse fills it in.
        MediaUrlResolver.getOrCreateResult(url)
        MediaUrlResolver.checkUrl(url)
        Host.waitFor(30) { MediaUrlResolver.getResult(url).status != 1 }
        return MediaUrlResolver.getResult(url)
    }

    @Test
    fun eachSiteParserReturnsThePostsMedia() {
        val facebook = check("facebook", "1000000000000001").mediaInfos
        assertTrue(facebook.isNotEmpty())
        // At least one quality has separate audio, with its video served from a /media/ path.
        assertTrue(facebook.any { it.videoUrl.contains("/media/") && !it.audioUrl.isNullOrEmpty() })
        for ((site, id) in listOf("instagram" to "CxSAMPLE01", "tiktok" to "7211746067635866906", "twitter" to "1600000000000000001")) {
            val result = check(site, id)
            assertEquals(site, 0, result.status)
            // The other sites point their video at the server's base URL.
            assertTrue(site, result.mediaInfos.any { it.videoUrl.startsWith(sites.baseUrl) })
        }
    }

    @Test
    fun aParsedPostDownloadsIntoAMediaStoreUri() {
        Host.providers()
        // Sets up the activity before the download, which needs DownloadManager.instance.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val media = check("instagram", "CxSAMPLE01").mediaInfos.first()
        DownloadManager.instance!!.startDownload(media, true)
        Host.waitFor(60) { media.endCause == TaskState.COMPLETED.ordinal }
        assertEquals(TaskState.COMPLETED.ordinal, media.endCause)
        // The file lands in MediaStore, and its bytes are read back through the resolver.
        assertTrue(media.localUri, media.localUri.startsWith("content://media/"))
        val bytes = RuntimeEnvironment.getApplication().contentResolver.openInputStream(Uri.parse(media.localUri))!!.use { it.readBytes() }
        assertTrue(bytes.isNotEmpty())
    }

    @Test
    fun aFacebookPageAskingToLogInGivesStatusTwo() {
        assertEquals(2, check("facebook", "1000000000000003").status)
    }

    @Test
    fun aLoggedInFacebookParseCachesOnlyThePageItLoaded() {
        val parser = MediaUrlResolver.parsers.filterIsInstance<FBMediaParser>().single()
        val (first, second) = sites.url("facebook", "1000000000000002") to sites.url("facebook", "1000000000000001")
        FacebookSession.loginState.value = true
        try {
            parser.parseUrl(first)
            Host.idle(1)
            // Feeds the served page HTML to the parser's page callback.
            FBMediaParser.Companion.FacebookJSWebContent(parser).onPageFinished(URL(first).readText())
            assertTrue(Host.waitFor(10) { MediaUrlResolver.getResult(first).mediaInfos.isNotEmpty() })
            // The second page is left before it arrives, as home's view going away releases the parsers.
            MediaUrlResolver.getOrCreateResult(second)
            parser.parseUrl(second)
            Host.idle(1)
            parser.release()
            Host.waitFor(2)
            // Releasing the parser before the page arrives leaves the second result at status 1,
            // with no media cached for it.
            assertEquals(1, MediaUrlResolver.getResult(second).status)
        } finally {
            // The login state is shared, so it is reset even when an assertion fails.
            FacebookSession.loginState.value = false
        }
    }

    @Test
    fun theUrlToolsReadTheLastSegmentOfAFullUrl() {
        // The query and fragment are ignored, and only the text after the last dot counts as the
        // extension.
        val url = "https://video.example.com/v/t42/clip.720.mp4?efg=1#t"
        assertEquals("mp4", UrlUtils.getExtension(url))
        assertEquals("clip.720.mp4", UrlUtils.getPathFileName(url))
    }
}
