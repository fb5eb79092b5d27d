/*
 * Holds compiled regular expressions for video URLs and two helpers that scan a URL and keep the
 * last match. extractPageName uses the path pattern and extractVideoId the numeric one;
 * videoIdPattern and durationPattern are only exposed as fields.
 */
package lorvevo

import java.util.regex.Matcher
import java.util.regex.Pattern

class VideoUrlPatterns {
    companion object {
        @JvmField
        val videoPathPattern: Pattern = Pattern.compile("\\/[^(\\/)]+\\/videos\\/")
        @JvmField
        val videoIdPattern: Pattern = Pattern.compile("/videos/([^/]+/)*\\d{5,}")

        init {
            Pattern.compile("/groups/.+/posts/([^/]+/)*\\d{5,}")
        }

        @JvmField
        val numericIdPattern: Pattern = Pattern.compile("\\d{5,}")
        @JvmField
        val durationPattern: Pattern =
            Pattern.compile("mediaPresentationDuration\\s*=\\s*", Pattern.CASE_INSENSITIVE or Pattern.MULTILINE)

        @JvmStatic
        fun extractPageName(videoUrl: String): String {
            // For /somepage/videos/12345 the match is /somepage/videos/ and the text between its
            // first two slashes, somepage, is kept; with several matches the last wins, with none
            // the result is empty.
            val matcher: Matcher = videoPathPattern.matcher(videoUrl)
            var pageName = ""
            while (matcher.find()) {
                val group: String = matcher.group()
                pageName = group.substring(1, group.indexOf("/", 1))
            }
            return pageName
        }

        @JvmStatic
        fun extractVideoId(videoUrl: String): String {
            // Any run of five or more digits counts, so for /videos/12345/?t=987654 the later run
            // 987654 is returned; only shorter runs give an empty string.
            val matcher: Matcher = numericIdPattern.matcher(videoUrl)
            var videoId = ""
            while (matcher.find()) {
                videoId = matcher.group()
            }
            return videoId
        }
    }
}
