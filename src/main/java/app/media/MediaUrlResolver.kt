/*
 * Picks a site parser for a url and keeps a per-url cache of parse results. checkUrl runs the
 * first parser that accepts the url on the IO dispatcher. cacheResult stores a result and posts
 * the url to urlUpdates, so observers can read it again through getResult. Until a result is
 * stored, getResult hands back a placeholder that is created on first request. A cookie list per
 * site is also kept.
 */
package app.media

import androidx.lifecycle.MutableLiveData
import com.video.downloader.factory.facebook.FBMediaParser
import app.parser.instagram.InstagramMediaParser
import com.video.downloader.data.MediaInfo
import okhttp3.HttpUrl.Companion.toHttpUrl
import media.tiktok.TikTokParser
import app.twitter.TwitterMediaParser
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object MediaUrlResolver {
  /**
   * Order matters: resolveSource, isSupportedUrl and checkUrl all use the first parser whose
   * isSupportedUrl accepts the url.
   */
  val parsers: List<MediaParser> =
    listOf(
      FBMediaParser(),
      TwitterMediaParser(),
      TikTokParser(),
      InstagramMediaParser(),
    )
  /**
   * Written from IO-dispatcher coroutines through cacheResult and read from callers of getResult.
   */
  val resultCache = ConcurrentHashMap<String, MediaParserResult>()

  val urlUpdates = MutableLiveData<String>()

  val cookiesBySite = mutableMapOf<String, MutableList<String>>()

  fun getCachedCookies(site: String): MutableList<String>? {
    // Returns the stored list itself, so changes a caller makes show up in the map; an unknown
    // site gives null.
    return cookiesBySite[site]
  }

  fun getOrCreateResult(url: String): MediaParserResult {
    var result = resultCache[url]
    if (result == null) {
      // The placeholder has priority 1, meaning not parsed yet, empty media and the current time.
      // Storing it makes later calls return the same object.
      result =
        MediaParserResult(
          url = url,
          priority = 1,
          mediaInfos = emptyList(),
          timestamp = System.currentTimeMillis(),
        )
      resultCache[url] = result
    }
    return result
  }

  fun resolveSource(url: String): String? {
    // Only well-formed URLs are offered to the parsers
    try {
      // toHttpUrl throws for anything that is not a well-formed http or https url.
      url.toHttpUrl()
    } catch (error: Throwable) {
      return null
    }
    parsers.forEach {
      if (it.isSupportedUrl(url)) {
        // The site name returned here is what isFacebook and the other checks compare against.
        return it.getSiteName()
      }
    }
    return null
  }

  fun isFacebook(source: String): Boolean {
    return "facebook" == source
  }

  fun isInstagram(source: String): Boolean {
    return "instagram" == source
  }

  fun isTiktok(source: String): Boolean {
    return "tiktok" == source
  }

  fun isTwitter(source: String): Boolean {
    return "twitter" == source
  }

  fun isSupportedUrl(url: String): Boolean {
    try {
      url.toHttpUrl()
    } catch (error: Throwable) {
      return false
    }
    for (parser in parsers) {
      if (parser.isSupportedUrl(url)) {
        return true
      }
    }
    return false
  }

  fun extractVideoId(
    url: String,
    mediaInfo: List<MediaInfo>,
  ): String? {
    // Takes the first entry that has audio, is a video and mentions webm in its url or mime type.
    // An id is derived only when that entry's source is facebook.
    val videoMedia =
      mediaInfo.firstOrNull { info ->
        info.hasAudio() &&
          info.isVideo() &&
          (info.url.contains("webm", false) || info.mimeType.contains("webm", false))
      }
    if (videoMedia != null && isFacebook(videoMedia.source)) {
      // The m.facebook.com prefix is removed before facebook.com, so no "m." is left behind.
      val path =
        url.replace("https://", "", false)
          .replace("http://", "", false)
          .replace("fb.watch/", "", false)
          .replace("m.facebook.com/", "", false)
          .replace("facebook.com/", "", false)
      return Regex("/\\?.+").replace(path, "")
    }
    return null
  }

  fun cacheResult(
    url: String,
    mediaParserResult: MediaParserResult,
  ) {
    // Replaces any earlier entry for the url, including the placeholder.
    resultCache[url] = mediaParserResult
    // Parsers call this from background threads, so the url is posted to the main thread.
    urlUpdates.postValue(url)
  }

  /** The cached result for the url: the placeholder from getOrCreateResult until a parser reports. */
  fun getResult(url: String): MediaParserResult {
    return getOrCreateResult(url)
  }

  /**
   * The urlUpdates property already produces a JVM getter with the name getUrlUpdates, so this
   * function needs another JVM name to avoid a clash.
   */
  @JvmName("urlUpdatesLiveData")
  fun getUrlUpdates(): MutableLiveData<String> {
    return urlUpdates
  }

  /**
   * Runs the first parser that accepts the url off the main thread. A parser that throws still
   * reports, with an empty result, so the check always ends.
   */
  fun checkUrl(url: String) {
    // An unsupported url returns at once; nothing is launched and the cache is left unchanged.
    val parser = parsers.firstOrNull { it.isSupportedUrl(url) } ?: return
    GlobalScope.launch(Dispatchers.IO) {
      try {
        parser.parseUrl(url)
      } catch (e: Throwable) {
        // The failure result has priority 0, and its errorMessage is the exception's message or
        // "unknown".
        cacheResult(
          url,
          MediaParserResult(
            url = url,
            priority = 0,
            mediaInfos = emptyList(),
            timestamp = System.currentTimeMillis(),
            errorMessage = e.message ?: "unknown",
          ),
        )
      }
    }
  }
}
