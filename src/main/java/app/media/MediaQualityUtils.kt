/*
 * Turns a media entry's resolution or quality label into a number used to rank entries. It also
 * reads an HTTP response body as a string with a ten-second timeout, returning an empty string
 * when there is no body or the read fails.
 */
package app.media

import app.logging.AppLogger
import com.video.downloader.data.MediaInfo
import okhttp3.ResponseBody
import java.util.concurrent.TimeUnit

object MediaQualityUtils {
  val resolutionPattern = Regex("\\d{3,4}p")
  val resolutionSizePattern = Regex("\\d{3,4}x\\d{3,4}")

  /**
   * "720p" gives 720 by dropping the last character, and "1280x720" gives 720, the part after the
   * x. Any other label gives -1.
   */
  fun parseResolution(label: String): Int {
    if (resolutionPattern.matches(label)) {
      return try {
        label.substring(0, label.length - 1).toInt()
      } catch (e: Exception) {
        -1
      }
    }
    if (resolutionSizePattern.matches(label)) {
      return try {
        label.substring(label.indexOf("x", 0, false) + 1).toInt()
      } catch (e: Exception) {
        -1
      }
    }
    return -1
  }

  fun readResponseBody(response: ResponseBody?): String {
    val bodySource = response?.source()
    bodySource ?: return ""
    try {
      // The timeout is set on the source before string() reads it. Any error is logged and falls
      // through to the empty result.
      bodySource.timeout().timeout(10, TimeUnit.SECONDS)
      return response?.let {
        it.string()
      }
        .orEmpty()
    } catch (e: Throwable) {
      AppLogger.LogFacade.debug("readBodyFromResponse error: $e")
    }
    return ""
  }

  fun qualityRank(mediaInfo: MediaInfo): Int {
    // Audio-only entries and silent videos rank 0, below everything else.
    if (mediaInfo.mediaType.contains("audio", false) || (mediaInfo.isVideo() && !mediaInfo.hasAudio())) {
      return 0
    }
    // With no resolution, the quality label decides: HD is 3, any other label is 2 and an empty
    // one is 1. An unparseable resolution also gives 1, while a parsed one gives its pixel height,
    // such as 720.
    if (mediaInfo.resolution.isEmpty()) {
      if (mediaInfo.quality.isEmpty()) {
        return 1
      }
      if (mediaInfo.quality.equals("HD", true)) {
        return 3
      }
      return 2
    }
    val resolution = parseResolution(mediaInfo.resolution)
    if (resolution >= 0) {
      return resolution
    }
    return 1
  }
}
