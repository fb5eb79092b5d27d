/*
 * Checks VideoUrlPatterns on a Facebook video URL: the pattern finds a match, and the page name
 * and numeric id are taken from around the "videos" segment. A watch URL gives an empty page name.
 */
package lorvevo

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoUrlPatternsTest {
    @Test
    fun pageNameAndVideoIdComeFromTheLastVideosSegment() {
        val url = "https://www.facebook.com/somepage/videos/a.1/1234567890/"
        assertEquals(true, VideoUrlPatterns.videoIdPattern.matcher(url).find())
        assertEquals("somepage", VideoUrlPatterns.extractPageName(url))
        assertEquals("1234567890", VideoUrlPatterns.extractVideoId(url))
        assertEquals("", VideoUrlPatterns.extractPageName("https://www.facebook.com/watch/?v=1234567890"))
    }
}
