/*
 * Decides whether a link is an Instagram URL, fetches the page's JSON form with a lazily built
 * OkHttp client and browser-style headers, and turns that JSON into at most one MediaInfo.
 * parseUrl builds the request URL and headers, runs the call synchronously, passes the body text
 * to parseMedia, and stores every outcome through MediaUrlResolver.cacheResult under the original
 * URL. parseMedia is a companion function that reads either a top-level "graphql" wrapper or a
 * bare media object, and it adds an item only when the media carries both shortcode and video_url.
 * The only state kept per instance is the lazy client and the header map.
 */
package app.parser.instagram

import android.webkit.MimeTypeMap
import app.logging.AppLogger
import com.video.downloader.data.MediaInfo
import app.media.MediaQualityUtils
import app.media.MediaParser
import app.media.MediaParserResult
import app.media.MediaUrlResolver
import app.remoteconfig.RemoteConfigReader
import app.task.UrlUtils
import com.video.downloader.VideoDownloaderApplication
import org.json.JSONObject
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.tls.OkHostnameVerifier
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * Results go to MediaUrlResolver.cacheResult, never through a return value.
 */
class InstagramMediaParser : MediaParser() {

    /**
     * The client is created on the first parseUrl call and reused by every later call on this
     * instance; connect, write and read timeouts are all 10 seconds, so a stalled request ends in
     * the catch block of parseUrl as "request_response_error".
     */
    val client: Lazy<OkHttpClient> = lazy {
        val base = OkHttpClient()
        val builder = base.newBuilder()
        builder.certificatePinner(CertificatePinner.Builder().build())
        val unit = TimeUnit.SECONDS
        builder.connectTimeout(10L, unit)
        builder.writeTimeout(10L, unit)
        builder.readTimeout(10L, unit)
        builder.hostnameVerifier(OkHostnameVerifier)
        builder.build()
    }

    /**
     * Added to each request after the fixed headers written in parseUrl, and the only place the
     * User-Agent value comes from.
     */
    val requestHeaders: Map<String, Any> = DEFAULT_HEADERS

    /**
     * The lookup runs only for its side effect, and any Throwable it raises is swallowed, so
     * construction does not fail on it.
     */
    init {
        try {
            VideoDownloaderApplication.getInstance()
        } catch (e: Throwable) {
        }
    }

    override fun getSiteName(): String = "instagram"

    override fun getConfigParams(): Map<String, Any> = emptyMap()

    override fun isSupportedUrl(url: String): Boolean {
        for (pattern in URL_PATTERNS) {
            if (pattern.matcher(url).matches()) {
                return true
            }
        }
        return false
    }

    /**
     * A URL without "instagram.com/" returns with no cacheResult call. Every other path reports
     * exactly one result.
     */
    override fun parseUrl(url: String) {
        // find() accepts the marker anywhere in the string, even without a scheme, so this test is
        // looser than isSupportedUrl.
        if (Pattern.compile("instagram\\.com/").matcher(url).find()) {
            // asks the page for its JSON form, appending to an existing query if there is one
            val requestUrl = if (Pattern.compile("/?\\w+=\\w+").matcher(url).find()) {
                UrlUtils.append(url, "&__a=1&__d=dis")
            } else {
                UrlUtils.append(url, "?__a=1&__d=dis")
            }
            // A null or empty result from UrlUtils.append skips the request and caches
            // "request_url_error".
            if (!requestUrl.isNullOrEmpty()) {
                val builder = Request.Builder()
                builder.url(requestUrl)
                builder.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,*/*;q=0.8")
                builder.addHeader("cache-control", "max-age=0")
                builder.addHeader("accept-language", "en")
                builder.addHeader("sec-fetch-dest", "document")
                builder.addHeader("sec-fetch-site", "none")
                builder.addHeader("sec-fetch-mode", "navigate")
                builder.addHeader("sec-fetch-user", "?1")
                builder.addHeader("TE", "trailers")
                builder.addHeader("Upgrade-Insecure-Requests", "1")
                for ((key, value) in requestHeaders) {
                    builder.addHeader(key, value.toString())
                }
                val request = builder.build()
                try {
                    // execute() blocks the calling thread until a response arrives or a timeout
                    // expires.
                    val response = client.value.newCall(request).execute()
                    val body = response.body
                    val code = response.code
                    // The body is read whatever the status code, so an error page with content
                    // still goes to parseMedia; the code itself only shows up in the log and in
                    // the "body_empty_<code>" message.
                    val bodyText = MediaQualityUtils.readResponseBody(body)
                    AppLogger.log("InstagramMediaParser download $requestUrl onResponse code $code , $bodyText")
                    if (bodyText.isNotEmpty()) {
                        // The prefix comes from the original URL: any URL containing "/reel/"
                        // gives "reel", every other one "p", and it becomes the first half of the
                        // item key, e.g. "reel@ABC".
                        val result = parseMedia(if (url.contains("/reel/")) "reel" else "p", bodyText)
                        if (result.mediaInfos.isEmpty()) {
                            result.status = 0
                            System.currentTimeMillis()
                        } else {
                            result.status = 0
                            System.currentTimeMillis()
                        }
                        // parseMedia does not set url, so it is filled in here before caching.
                        result.url = url
                        MediaUrlResolver.cacheResult(url, result)
                        return
                    }
                    // Reached only when the body text is empty; the status code stays in the
                    // message, e.g. a 204 gives "body_empty_204".
                    MediaUrlResolver.cacheResult(
                        url,
                        MediaParserResult(
                            url = url,
                            priority = 0,
                            mediaInfos = emptyList(),
                            timestamp = System.currentTimeMillis(),
                            errorMessage = "body_empty_$code"
                        )
                    )
                    return
                } catch (e: Throwable) {
                    // Logs the original url rather than requestUrl, and the cached message does
                    // not include the exception text.
                    AppLogger.log("InstagramMediaParser download $url onResponse error : $e")
                    MediaUrlResolver.cacheResult(
                        url,
                        MediaParserResult(
                            url = url,
                            priority = 0,
                            mediaInfos = emptyList(),
                            timestamp = System.currentTimeMillis(),
                            errorMessage = "request_response_error"
                        )
                    )
                }
            } else {
                MediaUrlResolver.cacheResult(
                    url,
                    MediaParserResult(
                        url = url,
                        priority = 0,
                        mediaInfos = emptyList(),
                        timestamp = System.currentTimeMillis(),
                        errorMessage = "request_url_error"
                    )
                )
            }
        }
    }

    override fun release() {}

    override fun applyRemoteConfig(updated: Boolean, appRemoteConfig: RemoteConfigReader) {}

    companion object {
        /**
         * Requires an http or https scheme and "instagram.com/" anywhere after it, so subdomains
         * and any path match.
         */
        @JvmField
        val URL_PATTERNS: List<Pattern> = listOf(Pattern.compile("https?://.*instagram\\.com/.*"))

        /**
         * User-Agent is the one header here that parseUrl does not also write itself.
         */
        @JvmField
        val DEFAULT_HEADERS: Map<String, Any> = mapOf(
            "User-Agent" to "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/93.0.4577.82 Safari/537.36 Edg/93.0.961.52",
            "Accept" to "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,*/*;q=0.8",
            "cache-control" to "max-age=0",
            "accept-language" to "en",
            "sec-fetch-dest" to "document",
            "sec-fetch-site" to "none",
            "sec-fetch-mode" to "navigate",
            "sec-fetch-user" to "?1",
            "TE" to "trailers",
            "Upgrade-Insecure-Requests" to "1"
        )

        /**
         * Accepts {"graphql":{"shortcode_media":{...}}}, a top-level object with shortcode_media,
         * or the media object itself; a missing key or a non-object at any level gives an empty
         * item list with no error, while malformed JSON sets errorMessage from the exception.
         */
        @JvmStatic
        fun parseMedia(type: String, json: String): MediaParserResult {
            var thumbnail = ""
            var error = ""
            val items = ArrayList<MediaInfo>()
            try {
                val root = JSONObject(json)
                var media: JSONObject? = if (root.has("graphql")) root.optJSONObject("graphql") else root
                if (media != null) {
                    if (media.has("shortcode_media")) {
                        media = media.optJSONObject("shortcode_media")
                    }
                    // Both keys are required; without them, e.g. for an image-only post, the
                    // result has no items and an empty thumbnailUrl, since thumbnail is read only
                    // inside this branch.
                    if (media != null && media.has("shortcode") && media.has("video_url")) {
                        val shortcode = media.optString("shortcode")
                        val videoUrl = media.optString("video_url")
                        thumbnail = media.optString("display_url")
                        // falls back to the largest display resource
                        if (thumbnail.isEmpty() && media.has("display_resources")) {
                            val resources = media.optJSONArray("display_resources")
                            if (resources != null && resources.length() > 0) {
                                // Only the last entry is inspected; if it lacks src, thumbnail
                                // stays empty even when earlier entries have one.
                                val last = resources.optJSONObject(resources.length() - 1)
                                if (last != null && last.has("src")) {
                                    thumbnail = last.optString("src")
                                }
                            }
                        }
                        AppLogger.log("parseSource $shortcode , $videoUrl, $thumbnail , ${media.opt("owner")}")

                        var userName = ""
                        var avatarUrl = ""
                        // optString returns "" for absent keys, so author and profile URL stay
                        // empty when owner is missing, is not an object, or has no id.
                        if (media.has("owner")) {
                            val owner = media.optJSONObject("owner")
                            if (owner != null && owner.has("id")) {
                                owner.optString("id")
                                userName = owner.optString("username")
                                avatarUrl = owner.optString("profile_pic_url")
                            }
                        }

                        var caption = ""
                        // Only the first caption edge is read; a post with no edges keeps an empty
                        // caption.
                        if (media.has("edge_media_to_caption")) {
                            val captionObj = media.optJSONObject("edge_media_to_caption")
                            if (captionObj != null && captionObj.has("edges")) {
                                val edges = captionObj.optJSONArray("edges")
                                if (edges != null && edges.length() > 0) {
                                    val edge = edges.optJSONObject(0)
                                    if (edge != null && edge.has("node")) {
                                        val node = edge.optJSONObject("node")
                                        if (node != null) {
                                            caption = node.optString("text")
                                        }
                                    }
                                }
                            }
                        }

                        // optString does not return null, so this test only rejects an empty
                        // video_url.
                        if (!videoUrl.isNullOrEmpty()) {
                            MimeTypeMap.getSingleton()
                                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(videoUrl))
                            // Key and source group are the same "<type>@<shortcode>" string, so a
                            // reel and a post sharing a shortcode still get distinct keys.
                            val mediaId = "$type@$shortcode"
                            val groupId = "$type@$shortcode"
                            var resolution = ""
                            if (media.has("dimensions")) {
                                val dimensions = media.optJSONObject("dimensions")
                                if (dimensions != null && dimensions.has("width") && dimensions.has("height")) {
                                    // optInt falls back to 0, so 1080 and 1920 give "1080x1920"
                                    // while a non-numeric width gives "0x1920"; if either key is
                                    // absent the label stays empty.
                                    resolution = "${dimensions.optInt("width", 0)}x${dimensions.optInt("height", 0)}"
                                }
                            }
                            val mimeType = MimeTypeMap.getSingleton()
                                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(videoUrl))
                                ?: "video/*"
                            // Fields not read from the JSON are fixed: no audio URL, quality label
                            // "HD" and duration -1.
                            items.add(
                                MediaInfo(
                                    key = mediaId,
                                    author = userName,
                                    authorProfileUrl = avatarUrl,
                                    caption = caption,
                                    source = "instagram",
                                    videoUrl = videoUrl,
                                    audioUrl = "",
                                    type = mimeType,
                                    qualityLabel = "HD",
                                    resolutionLabel = resolution,
                                    thumbnail = thumbnail,
                                    duration = -1,
                                    mediaSourceFrom = groupId
                                )
                            )
                        }
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                AppLogger.log("InstagramMediaParser error ${e.message}")
                // A thumbnail read before the failure is still returned; an exception without a
                // message becomes "parse_error".
                error = e.message ?: "parse_error"
            }
            // status is 1 even after a parse error or with no items. Callers have to check items;
            // a parse error is kept as errorMessage.
            return MediaParserResult(
                thumbnailUrl = thumbnail,
                priority = 1,
                mediaInfos = items,
                timestamp = System.currentTimeMillis(),
                errorMessage = error
            )
        }
    }
}
