package app.media

import android.net.Uri
import app.merge.TaskState
import com.video.downloader.DownloadManager
import com.video.downloader.activity.MainActivity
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

@RunWith(RobolectricTestRunner::class)
class SiteParsersTest {
    private val sites = SiteServer.start()

    @After
    fun stop() = sites.stop()

    private fun check(site: String, id: String): MediaParserResult {
        val url = sites.url(site, id)
        assertTrue(MediaUrlResolver.isSupportedUrl(url))
        MediaUrlResolver.getOrCreateResult(url)
        MediaUrlResolver.checkUrl(url)
        Host.waitFor(30) { MediaUrlResolver.getUrlList(url).status != 1 }
        return MediaUrlResolver.getUrlList(url)
    }

    @Test
    fun eachSiteParserReturnsThePostsMedia() {
        val facebook = check("facebook", "1000000000000001").mediaInfos
        assertTrue(facebook.isNotEmpty())
        assertTrue(facebook.any { it.videoUrl.contains("/media/") && !it.audioUrl.isNullOrEmpty() })
        for ((site, id) in listOf("instagram" to "CxSAMPLE01", "tiktok" to "7211746067635866906", "twitter" to "1600000000000000001")) {
            val result = check(site, id)
            assertEquals(site, 0, result.status)
            assertTrue(site, result.mediaInfos.any { it.videoUrl.startsWith(sites.baseUrl) })
        }
    }

    @Test
    fun aParsedPostDownloadsIntoAMediaStoreUri() {
        Host.providers()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val media = check("instagram", "CxSAMPLE01").mediaInfos.first()
        DownloadManager.instance!!.startDownload(media, true)
        Host.waitFor(60) { media.endCause == TaskState.COMPLETED.ordinal }
        assertEquals(TaskState.COMPLETED.ordinal, media.endCause)
        assertTrue(media.localUri, media.localUri.startsWith("content://media/"))
        val bytes = RuntimeEnvironment.getApplication().contentResolver.openInputStream(Uri.parse(media.localUri))!!.use { it.readBytes() }
        assertTrue(bytes.isNotEmpty())
    }

    @Test
    fun aFacebookPageAskingToLogInGivesStatusTwo() {
        assertEquals(2, check("facebook", "1000000000000003").status)
    }
}
