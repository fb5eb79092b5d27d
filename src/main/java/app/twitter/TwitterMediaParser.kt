/*
 * Resolves a tweet link to its downloadable video and audio variants and stores the outcome in
 * MediaUrlResolver's cache instead of returning it. parseUrl turns the link into a numeric tweet
 * id, following one redirect for short links. It then loads the tweet from the REST endpoint with
 * a guest token or, when no token can be had and consumer keys are set, through the SDK client.
 * getMediaInfos builds one MediaInfo per usable variant, and parseUrl ranks them best first. The
 * guest token, its fetch time and the SDK client live in the companion, so all instances share
 * them.
 */
package app.twitter

import android.content.Context
import app.entity.VideoEntityUtils
import app.logging.GetItDoneLogger
import app.media.MediaParser
import app.media.MediaParserResult
import app.media.MediaQualityUtils
import app.media.MediaUrlResolver
import com.video.downloader.data.MediaInfo
import app.remoteconfig.RemoteConfigReader
import app.task.JsonUtils
import app.task.UrlUtils
import android.text.TextUtils
import com.google.gson.Gson
import com.twitter.sdk.android.core.TwitterApiClient
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.h_2
import com.twitter.sdk.android.core.l_2
import com.twitter.sdk.android.core.models.Tweet
import com.twitter.sdk.android.core.services.StatusesService
import com.video.downloader.VideoDownloaderApplication
import org.json.JSONObject
import okhttp3.CertificatePinner
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.tls.OkHostnameVerifier
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class TwitterMediaParser : MediaParser() {
    override fun getSiteName(): String {
        return "twitter"
    }

    /**
     * Publishes the default headers as a JSON object under tw_req_headers and an empty
     * tw_client_config, the same two keys applyRemoteConfig reads back; a failing put is
     * swallowed, leaving the object partly filled.
     */
    override fun getConfigParams(): Map<String, Any> {
        return mapOf(
            "tw_req_headers" to JSONObject().apply {
                try {
                    for ((key, value) in defaultHeaders) {
                        put(key, value)
                    }
                } catch (e: Exception) {
                }
            },
            "tw_client_config" to ""
        )
    }

    companion object {
        /** The API host; the system property twitter.api.base points it at another server. */
        private val apiBase: String get() = System.getProperty("twitter.api.base", "https://api.twitter.com")

        /**
         * isSupportedUrl uses matches(), so the whole string must fit one of these, not just a
         * part of it.
         */
        private val urlPatterns = listOf(
            Pattern.compile("https?://.*twitter\\.com/.*"),
            Pattern.compile("https?://t.co/.*")
        )

        /**
         * Fallback values: when the configured header map lacks User-Agent or Authorization,
         * showTweet and fetchGuestToken add these entries.
         */
        private val defaultHeaders = mapOf(
            "User-Agent" to "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/93.0.4577.82 Safari/537.36 Edg/93.0.961.52",
            "Authorization" to "Bearer YOUR_TWITTER_BEARER_TOKEN"
        )
        private val jsonMediaType = "application/json; charset=utf-8".toMediaType()
        /**
         * Matches a height label such as 720p; only tried when dimensionPattern finds nothing in
         * the variant URL.
         */
        private val heightPattern = Regex("\\d{3,4}p")
        /**
         * Matches a width-by-height pair such as 1280x720, with three or four digits on each side.
         */
        private val dimensionPattern = Regex("\\d{3,4}x\\d{3,4}")

        /**
         * Empty means no token yet; parseUrl refetches when this is empty or guestTokenTime is two
         * hours old, and fetchTweetJson replaces it on error code 239.
         */
        private var cachedGuestToken = ""
        private var guestTokenTime = 0L
        /**
         * Filled by TwitterClientFactory on first success and reused afterwards, so the keys
         * passed on later calls are not used.
         */
        private var apiClient: TwitterApiClient? = null

        /**
         * Returns an empty list when the tweet has no video entity or that entity has no video
         * info; otherwise each variant is classed by the size found in its URL and kept or dropped
         * as the check below decides.
         */
        private fun getMediaInfos(tweet: Tweet): ArrayList<MediaInfo> {
            GetItDoneLogger.LogFacade.debug("TWMediaParser tweet getMediaInfos : ${tweet.displayTextRange.takeIf { it.size > 1 }?.let { tweet.text.subSequence(it.first(), it.last()) }} , ${tweet.user?.p} , ${tweet.text} , ${tweet.user?.u}, ${tweet.user?.z}")
            val result = java.util.ArrayList<MediaInfo>()
            VideoEntityUtils.getVideoEntity(tweet)?.let { videoEntity ->
                if (VideoEntityUtils.getVideoInfo(videoEntity) != null) {
                    GetItDoneLogger.LogFacade.debug("TWMediaParser getVideoEntity ${videoEntity.n} , ${videoEntity.videoInfo.durationMillis}")
                    val parseURL = videoEntity.mediaUrl.replace("\\/", "/", false)
                    for (variant in videoEntity.videoInfo.variants) {
                        var quality = ""
                        var resolution = ""

                        GetItDoneLogger.LogFacade.debug("parseURL ${videoEntity.d} , ${variant.url} , ${variant.contentType} , ${variant.bitrate}")
                        // On an unparsable number the matched text ends up as the quality
                        val dimensionMatch = dimensionPattern.find(variant.url)
                        if (dimensionMatch != null) {
                            resolution = dimensionMatch.value
                            try {
                                // Takes the part after the x as the height: 1280x720 gives 720,
                                // which is at least 720 and so HD; 640x360 gives 360 and so SD.
                                val height = resolution.substring(
                                    resolution.indexOf("x") + 1
                                )
                                quality = if (height.toInt() >= 720) {
                                    "HD"
                                } else {
                                    "SD"
                                }
                            } catch (e: Exception) {
                                quality = resolution
                                resolution = ""
                            }
                        } else {
                            val heightMatch = heightPattern.find(variant.url)
                            if (heightMatch != null) {
                                resolution = heightMatch.value
                                try {
                                    // Drops the trailing p before comparing: 480p gives 480, so
                                    // SD; 1080p gives 1080, so HD.
                                    quality = if (resolution.substring(
                                            0, resolution.length - 1
                                        ).toInt() >= 720
                                    ) {
                                        "HD"
                                    } else {
                                        "SD"
                                    }
                                } catch (e: Exception) {
                                    quality = resolution
                                    resolution = ""
                                }
                            }
                        }

                        // A variant whose URL shows no size is dropped, unless it is the entity's
                        // only variant, so a single-variant video always yields one entry.
                        if (quality.isNotEmpty() || resolution.isNotEmpty() || videoEntity.videoInfo.variants.size == 1) {
                            val contentType: String = (variant.contentType?.ifEmpty {
                                "video/*"
                            } ?: "video/*")
                            var caption = tweet.text
                            // displayTextRange gives start and end offsets into the text; for a
                            // 30-character text with range [0, 20] the caption is the first 20
                            // characters. Out-of-range or reversed offsets leave the full text,
                            // since the check or the catch stops the substring.
                            try {
                                if (tweet.displayTextRange.size >= 2) {
                                    val startI = tweet.displayTextRange.first()
                                    val endI = tweet.displayTextRange.last()
                                    if (startI >= 0 && endI <= tweet.text.length) {
                                        caption = tweet.text.substring(startI, endI)
                                    }
                                }
                            } catch (e: Throwable) {
                            }
                            // An audio type puts the URL in audioUrl and leaves videoUrl empty;
                            // any other type does the reverse.
                            val isAudio = contentType.contains("audio")
                            val user = tweet.user
                            val mediaInfo = MediaInfo(
                                key = UrlUtils.getLastSegment(variant.url),
                                author = user?.u ?: "",
                                authorProfileUrl = user?.A ?: "",
                                caption = caption,
                                source = "twitter",
                                videoUrl = if (isAudio) "" else variant.url,
                                audioUrl = if (isAudio) variant.url else "",
                                type = contentType,
                                qualityLabel = quality,
                                resolutionLabel = resolution,
                                thumbnail = parseURL,
                                duration = videoEntity.videoInfo.durationMillis,
                                endCause = -1,
                                mediaSourceFrom = tweet.i.toString()
                            )
                            result.add(mediaInfo)
                        }
                    }
                }
            }
            return result
        }
    }

    override fun isSupportedUrl(url: String): Boolean {
        // True when the whole URL fits either pattern in urlPatterns.
        return urlPatterns.any { it.matcher(url).matches() }
    }

    /**
     * Every branch, including the catch, ends by caching a MediaParserResult for this url, so
     * callers read the outcome from MediaUrlResolver rather than from a return value.
     */
    override fun parseUrl(url: String) {
        try {
            // A full status URL needs at least 15 digits after /status/; anything else is treated
            // as a short link.
            val tweetId = if (statusUrlPattern.containsMatchIn(url)) {
                extractTweetId(url)
            } else {
                // Short links are resolved through their redirect target
                val location: String? = try {
                    val connection = URL(url).openConnection() as HttpURLConnection
                    // Turning off automatic redirects makes the response code be the 3xx itself,
                    // so its Location header can be read. Only one hop is taken: a Location
                    // without /status/ leaves the id null.
                    connection.instanceFollowRedirects = false
                    val responseCode = connection.responseCode
                    (if (responseCode == 301 || responseCode == 302 || responseCode == 303
                        || responseCode == 300 || responseCode == 307 || responseCode == 308
                    ) {
                        connection.getHeaderField("Location")
                    } else {
                        null
                    }).also { connection.disconnect() }
                } catch (e: Exception) {
                    null
                }
                extractTweetId(location)
            }
            GetItDoneLogger.LogFacade.debug("TWMediaParser parseURL $url to tweetID :  $tweetId")
            // Without an id no request is made and the cached result carries unknown_tweet_id.
            if (tweetId == null) {
                val result = MediaParserResult(
                    url = url,
                    priority = 0,
                    mediaInfos = emptyList(),
                    timestamp = System.currentTimeMillis(),
                    errorMessage = "unknown_tweet_id"
                )
                MediaUrlResolver.cacheResult(url, result)
                return
            }

            // 게스트 토큰 핸들링
            if (TextUtils.isEmpty(cachedGuestToken)
                || System.currentTimeMillis() - guestTokenTime >= 2 * 60 * 60 * 1000
            ) {
                // refresh cache token at 2 hours passed
                cachedGuestToken = fetchGuestToken()
                guestTokenTime = System.currentTimeMillis()
            }
            var errorMessage = ""
            // The guest-token route wins whenever a token exists. If fetchTweetJson returns an
            // empty string, Gson gives a null tweet, and the result reports unknown_tweet_id since
            // errorMessage stays empty.
            val tweet: Tweet? = if (!TextUtils.isEmpty(cachedGuestToken)) {
                Gson().fromJson(fetchTweetJson(cachedGuestToken, tweetId), Tweet::class.java)
            } else if (TextUtils.isEmpty(consumerKey) || TextUtils.isEmpty(consumerSecret)) {
                errorMessage = "missing_guest_token"
                null
            } else {
                apiClient = TwitterClientFactory.getApiClient(consumerKey, consumerSecret)
                apiClient?.let {
                    val statusesService: StatusesService = it.a(StatusesService::class.java)
                    val response: retrofit2.Response<Tweet> =
                        statusesService.show(tweetId.toLong(), false, true, true).execute()
                    val isSuccessful = response.raw().isSuccessful
                    val errorBody = response.errorBody()
                    GetItDoneLogger.LogFacade.debug("TWMediaParser parseURL use twitter client api $isSuccessful , ${response.raw().code} , $errorBody")
                    // Retrofit fills errorBody only for unsuccessful responses, so a non-null one
                    // means failure and the code goes into the error message.
                    if (errorBody != null) {
                        GetItDoneLogger.LogFacade.debug("TWMediaParser parseURL err body ${MediaQualityUtils.readResponseBody(errorBody)}")
                        errorMessage = "error_body_" + response.raw().code
                        null
                    } else {
                        response.body()
                    }
                }
            }
            if (tweet != null) {
                val mediaInfo = getMediaInfos(tweet)
                // Media from a quoted tweet is used only when the tweet itself yielded none.
                if (mediaInfo.isEmpty() && tweet.quotedStatus != null) {
                    mediaInfo.addAll(getMediaInfos(tweet.quotedStatus))
                }
                if (mediaInfo.isNotEmpty()) {
                    // The comparator passes the second item first, so higher qualityRank values
                    // sort to the front and the list runs best to worst.
                    mediaInfo.sortWith { mediaInfo, mediaInfo1 ->
                        compareValues(
                            MediaQualityUtils.qualityRank(mediaInfo1),
                            MediaQualityUtils.qualityRank(mediaInfo)
                        )
                    }
                } else {
                    errorMessage = "no_media_found"
                }
                // Empty when nothing was found, in which case both header fields below fall back
                // to empty strings.
                val first = mediaInfo.firstOrNull()
                val result = MediaParserResult(
                    thumbnailUrl = first?.author ?: "",
                    title = first?.authorProfileUrl ?: "",
                    url = url,
                    priority = 0,
                    mediaInfos = mediaInfo,
                    timestamp = System.currentTimeMillis(),
                    errorMessage = errorMessage
                )
                MediaUrlResolver.cacheResult(url, result)
            } else {
                val result = MediaParserResult(
                    url = url,
                    priority = 0,
                    mediaInfos = emptyList(),
                    timestamp = System.currentTimeMillis(),
                    errorMessage = errorMessage.ifEmpty { "unknown_tweet_id" }
                )
                MediaUrlResolver.cacheResult(url, result)
            }
        } catch (e: Exception) {
            // Any failure, such as a network error or a non-numeric id at toLong, is cached with
            // the exception message or unknown.
            GetItDoneLogger.LogFacade.debug("parseURL $url err : $e")
            val result = MediaParserResult(
                url = url,
                priority = 0,
                mediaInfos = emptyList(),
                timestamp = System.currentTimeMillis(),
                errorMessage = e.message ?: "unknown"
            )
            MediaUrlResolver.cacheResult(url, result)
        }
    }

    override fun release() {
    }

    /**
     * Values come from RemoteConfigReader.getString, not from the appRemoteConfig argument. An
     * empty string leaves the current setting unchanged.
     */
    override fun applyRemoteConfig(updated: Boolean, appRemoteConfig: RemoteConfigReader) {
        RemoteConfigReader.getString("tw_req_headers")
            .takeIf { it.isNotEmpty() }
            ?.let { JsonUtils.parseToMap(it)!! }
            ?.let { headers ->
                this.requestHeaders = headers.toMap()
            }
        RemoteConfigReader.getString("tw_client_config")
            .takeIf { it.isNotEmpty() }
            ?.let { JsonUtils.parseToMap(it)!! }
            ?.takeIf { it.containsKey("consumer_key") && it.containsKey("consumer_secret") }
            ?.also {
                consumerKey = it["consumer_key"].toString()
                consumerSecret = it["consumer_secret"].toString()
            }
    }

    /**
     * Read fresh on every request, so headers applied by applyRemoteConfig take effect on the next
     * call.
     */
    private var requestHeaders: Map<String, Any> = defaultHeaders
    var consumerKey = ""
    private var consumerSecret = ""
    /**
     * Built once on first use with 10-second connect, write and read timeouts, and shared by the
     * guest-token and tweet requests.
     */
    private val httpClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
        builder.certificatePinner(CertificatePinner.Builder().build())
        val unit = TimeUnit.SECONDS
        builder.connectTimeout(10L, unit)
        builder.writeTimeout(10L, unit)
        builder.readTimeout(10L, unit)
        builder.hostnameVerifier(OkHostnameVerifier)
        builder.build()
    }
    private val statusUrlPattern = Regex("twitter.com/.+" + "/status/" + "\\d{15,}")
    private val statusPath = "/status/"

    /**
     * Returns the digits right after /status/, stopping at the first non-digit:
     * .../status/1234567890123456789?s=20 gives 1234567890123456789. Null, empty input or no
     * /status/ gives null; a non-digit right after the marker gives an empty string.
     */
    private fun extractTweetId(from: String?): String? {
        if (from != null && from.isNotEmpty()) {
            val index = from.indexOf(statusPath)
            if (index >= 0) {
                var result = from.substring(statusPath.length + index)
                val nonDigit = Regex("[^\\d]").find(result)
                if (nonDigit != null) {
                    result = result.substring(0, nonDigit.range.first)
                }
                return result
            }
        }
        return null
    }

    /**
     * Builds a GET to statuses/show for the id in extended mode. The configured headers are added
     * first, then defaults for any of the five checked names the map lacks, matched by exact key
     * case, then the guest token.
     */
    private fun showTweet(token: String, tweetId: String): Response {
        return httpClient.newCall(
            Request.Builder().url(
                StringBuilder().append(apiBase)
                    .append("/1.1/statuses/show/")
                    .append(tweetId)
                    .append(".json?tweet_mode=extended")
                    .toString()
            ).let { builder ->
                requestHeaders.entries.onEach {
                    builder.addHeader(it.key, it.value.toString())
                }
                requestHeaders.takeIf {
                    !it.containsKey("User-Agent")
                }?.let {
                    builder.addHeader("User-Agent", defaultHeaders.getValue("User-Agent"))
                }
                requestHeaders.takeIf {
                    !it.containsKey("Accept")
                }?.let {
                    builder.addHeader("Accept", "*/*")
                }
                requestHeaders.takeIf {
                    !it.containsKey("te")
                }?.let {
                    builder.addHeader("te", "trailers")
                }
                requestHeaders.takeIf {
                    !it.containsKey("Content-Type")
                }?.let {
                    builder.addHeader("Content-Type", "application/json;charset=UTF-8")
                }
                requestHeaders.takeIf {
                    !it.containsKey("Authorization")
                }?.let {
                    builder.addHeader("Authorization", defaultHeaders.getValue("Authorization"))
                }
                builder.addHeader("x-guest-token", token)
                builder.method("GET", null)
                builder
            }.build()
        ).execute()
    }

    /**
     * Posts an empty JSON body to the activate endpoint with the same header rules as showTweet. A
     * non-200 reply has its body closed and yields an empty string; on 200 the guest_token field
     * is returned, or empty if the body is not JSON or lacks it.
     */
    private fun fetchGuestToken(): String {
        return httpClient.newCall(
            Request.Builder()
                .url(apiBase + "/1.1/guest/activate.json")
                .let { builder ->
                    requestHeaders.entries.onEach {
                        builder.addHeader(it.key, it.value.toString())
                    }
                    requestHeaders.takeIf {
                        !it.containsKey("User-Agent")
                    }?.let {
                        builder.addHeader("User-Agent", defaultHeaders.getValue("User-Agent"))
                    }
                    requestHeaders.takeIf {
                        !it.containsKey("Accept")
                    }?.let {
                        builder.addHeader("Accept", "*/*")
                    }
                    requestHeaders.takeIf {
                        !it.containsKey("te")
                    }?.let {
                        builder.addHeader("te", "trailers")
                    }
                    requestHeaders.takeIf {
                        !it.containsKey("Content-Type")
                    }?.let {
                        builder.addHeader("Content-Type", "application/json;charset=UTF-8")
                    }
                    requestHeaders.takeIf {
                        !it.containsKey("Authorization")
                    }?.let {
                        builder.addHeader("Authorization", defaultHeaders.getValue("Authorization"))
                    }
                    builder.method("POST", "".toRequestBody(jsonMediaType))
                    builder
                }.build()
        ).execute().also { if (it.code != 200) it.body?.close() }.takeIf {
            it.code == 200
        }?.body?.let {
            val s = MediaQualityUtils.readResponseBody(it)
            GetItDoneLogger.LogFacade.debug("getGuestToken")
            try {
                JSONObject(s).optString("guest_token", "")
            } catch (e: Exception) {
                ""
            }
        } ?: ""
    }

    /**
     * Returns the tweet JSON on a 200 with a body. On failure it scans the JSON error list for
     * code 239; only then is a new token fetched, stored with its time, and the request retried
     * once. Other failures, or a failed retry, give an empty string.
     */
    private fun fetchTweetJson(token: String, id: String): String {
        var needRefreshGuestToken = false
        showTweet(token, id).let {
            val body = it.body
            if (it.code == 200 && body != null) {
                return MediaQualityUtils.readResponseBody(body)
            } else {
                try {
                    val errorBody = MediaQualityUtils.readResponseBody(body)
                    GetItDoneLogger.LogFacade.debug("showTweetId $id err ${it.code} , $errorBody")
                    // An error body that is not JSON, or a null body, throws here and is
                    // swallowed, so no refresh is tried.
                    JsonUtils.parseToMap(errorBody)!!.let {
                        if (it.containsKey("errors")) {
                            val errors = it["errors"]
                            if (errors is List<*>) {
                                errors.forEach {
                                    if (
                                        it is Map<*, *> && it.containsKey("code") &&
                                        (it["code"] is Number) &&
                                        (it["code"] as Number).toInt() == 239) {
                                        needRefreshGuestToken = true
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
        return if (needRefreshGuestToken) {
            cachedGuestToken = fetchGuestToken()
            guestTokenTime = System.currentTimeMillis()
            showTweet(cachedGuestToken, id).let {
                val body = it.body
                if (it.code == 200 && body != null) {
                    MediaQualityUtils.readResponseBody(body)
                } else {
                    // The failed retry's body is closed here, as nothing else reads it.
                    body?.close()
                    ""
                }
            }
        } else {
            ""
        }
    }

    /**
     * Builds the shared SDK client once; any failure is swallowed and null is returned, which
     * leaves parseUrl with a null tweet.
     */
    object TwitterClientFactory {

        fun getApiClient(
            consumerKey: String,
            consumerSecret: String
        ): TwitterApiClient? {
            // An existing client in the companion is returned as is, whatever keys are passed.
            return apiClient ?: run {
                try {
                    val context: Context = VideoDownloaderApplication.getInstance()
                        ?: throw IllegalArgumentException("Context must not be null.")
                    val config = l_2(
                        context.applicationContext,
                        TwitterAuthConfig(consumerKey, consumerSecret)
                    )
                    // The lock on h_2's class, with the null check inside it, makes h_2.g be
                    // assigned at most once even if two threads reach this block together.
                    synchronized(h_2::class.java) {
                        if (h_2.g == null) {
                            h_2.g = h_2(config)
                        }
                    }
                    apiClient = TwitterApiClient()
                } catch (e: Exception) {
                }
                apiClient
            }
        }
    }
}
