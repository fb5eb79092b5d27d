/*
 * Finds the downloadable video and audio formats of a Facebook page and stores the result with
 * MediaUrlResolver.cacheResult. When FacebookSession reports a login, parseUrl loads the page in a
 * hidden WebView. Otherwise it makes a plain OkHttp request. Both routes pass the HTML to
 * parseMetaTags, which reads page metadata from meta tags, ld+json scripts and inline patterns. It
 * then tries the embedded MPD XML, a regex scan of DASH markup, and finally the hd_src/sd_src
 * fields, keeping the first source that yields formats. The WebView route is asynchronous: a
 * script posts the HTML through the FBJSWebContent bridge into pageSource and counts down
 * pageLatch, which an IO coroutine waits on, and release() or a newer parseUrl counts down an
 * older latch so its page is not parsed.
 */
package com.video.downloader.factory.facebook

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.Keep
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.view.webview.CustomWebView
import com.video.downloader.view.webview.LollipopFixedWebView
import lorvevo.FacebookSession
import lorvevo.VideoUrlPatterns
import fr.arnaudguyon.xmltojsonlib.XmlToJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.logging.AppLogger
import app.media.MediaParser
import app.media.MediaParserResult
import app.media.MediaQualityUtils
import app.media.MediaUrlResolver
import com.video.downloader.data.MediaInfo
import ni.a_2
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import app.remoteconfig.RemoteConfigReader
import app.task.JsonUtils
import app.task.UrlUtils
import app.text.StringUtils
import app.util.TimeUtils
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.regex.Pattern

/**
 * Each instance owns one hidden WebView, so only one logged-in page load is followed at a time;
 * starting another abandons the previous wait.
 */
class FBMediaParser : MediaParser() {
    /**
     * Created only on the first request made without a login; the WebView route never touches it.
     */
    private val httpClient: Lazy<OkHttpClient> = lazy { OkHttpClient() }
    /**
     * Latch for the page now loading in the WebView. parseUrl and release write it, the JavaScript
     * bridge counts it down, and the IO waiter compares it by identity, so it is read across
     * threads and marked volatile.
     */
    @Volatile internal var pageLatch: CountDownLatch? = null
    /**
     * Latest HTML posted by the bridge. It is written before the latch is counted down, so the
     * waiter woken by that latch reads this text unless a later post has overwritten it.
     */
    @Volatile internal var pageSource: String? = null
    /**
     * Null when init could not build the view; parseUrl's logged-in branch then loads nothing and
     * caches nothing.
     */
    private var webView: WebView? = null
    /**
     * Headers added to anonymous requests. It starts as defaultHeaders, and applyRemoteConfig
     * replaces it as a whole rather than merging into it.
     */
    private var requestHeaders :Map<String, Any> = defaultHeaders

    // Resources the hidden web view never needs to load
    private val blockedExtensions = hashSetOf(
        ".js", ".css", ".jpg", ".jpeg", ".png", ".mp4", ".webm", ".m4v", ".m4a", ".mp3"
    )

    /**
     * Counting down wakes an IO waiter that would otherwise block with no timeout. Loading
     * about:blank stops the current page, and the page-finished script that this load triggers
     * finds no latch to count down.
     */
    override fun release() {
        // The wait is no longer current before it is released, so it caches nothing.
        val latch = pageLatch
        pageLatch = null
        latch?.countDown()
        webView?.stopLoading()
        webView?.loadUrl("about:blank")
    }

    /**
     * Maps a pixel height to the nearest lower standard label and classes it as HD from 720 up.
     * For example, 1000 gives ("HD", "720p"), 700 gives ("SD", "480p"), and anything below 240,
     * including zero or a negative number, gives ("SD", "120p").
     */
    private fun getQualityForHeight(height: Int): Pair<String, String> {
        val res = when {
            height >= 4320 -> "4320p"
            height >= 2160 -> "2160p"
            height >= 1440 -> "1440p"
            height >= 1080 -> "1080p"
            height >= 720 -> "720p"
            height >= 480 -> "480p"
            height >= 360 -> "360p"
            height >= 240 -> "240p"
            else -> "120p"
        }
        return Pair(
            if (height >= 720) "HD" else "SD",
            res
        )
    }

    /**
     * Turns one Representation object from the MPD-as-JSON into a MediaInfo whose page fields are
     * still placeholders. Returns null when BaseURL is missing or empty, or when a quality label
     * exists but neither the label nor a height gives a quality. A JSONException is declared and
     * is handled by parseMpdXml's catch.
     */
    @Throws(JSONException::class)
    private fun createMediaFromRepresentation(
        representation: JSONObject,
    ): MediaInfo? {
        AppLogger.LogFacade.debug("mediaInfoFromRepresentation $representation")
        val qualityLabel = JsonUtils.findValueByKey(representation, "FBQualityLabel")
        val baseUrl = JsonUtils.findValueByKey(representation, "BaseURL")
        if ((baseUrl != null) && baseUrl.toString().isNotEmpty()) {
            val baseUrlString = baseUrl.toString()
            // The unescaped form, not the raw BaseURL text, is what feeds the URL, the file name
            // and the extension below.
            val urlToParse = unescapeHtml(baseUrlString)
            val mimeType = JsonUtils.findValueByKey(representation, "mimeType")?.toString() ?: (if (qualityLabel != null) {
                "video/" + (UrlUtils.getExtension(urlToParse).takeUnless { it.isNullOrEmpty() } ?: "*")
            } else {
                "audio/" + (UrlUtils.getExtension(urlToParse).takeUnless { it.isNullOrEmpty() } ?: "*")
            })
            // Any mime type containing "audio" puts the URL into audioUrl and leaves videoUrl
            // empty; every other mime type does the reverse.
            val isAudio = (mimeType.contains("audio"))
            var videoUrl = ""
            var audioUrl = ""

            if (isAudio) {
                audioUrl = urlToParse
            } else {
                videoUrl = urlToParse
            }
            val filename = UrlUtils.getLastSegment(urlToParse)
            // These empty or zero values are placeholders; parseMpdXml replaces the page-level
            // fields through copy.
            val page_name = ""
            val duration: Long = 0
            val videoID = ""
            if (qualityLabel != null) {
                val qualityLabelString = qualityLabel.toString()
                // When parseResolution gives a positive value, the label itself becomes the
                // resolution, and the value decides HD (720 or more) or SD. A non-positive result
                // leaves both strings empty, so the height fallback below runs.
                var (quality, resolution) = MediaQualityUtils.parseResolution(qualityLabelString).let {
                    if (it>0) {
                        Pair(if (it >= 720) "HD" else "SD", qualityLabelString)
                    } else Pair("","")
                }
                if (quality.isEmpty() && resolution.isEmpty()) {
                    // Fallback: a numeric height attribute goes through getQualityForHeight. A
                    // non-numeric one throws NumberFormatException, which is swallowed and leaves
                    // the representation without a quality.
                    val height = JsonUtils.findValueByKey(representation, "height")
                    if (height!=null) {
                        try {
                            val iHeight = height.toString().toInt()
                            val heightQuality = getQualityForHeight(iHeight)
                            quality = heightQuality.first
                            resolution = heightQuality.second
                        } catch (ex : Exception) {
                        }
                    }
                }
                // A labelled representation for which no quality was found falls through to return
                // null and is dropped.
                if (quality.isNotEmpty() || resolution.isNotEmpty()) {
                    return MediaInfo(
                        filename, page_name, "", "",
                        "facebook", videoUrl, audioUrl, unescapeJs(mimeType), quality, resolution, "",
                        duration, -1, videoID
                    )
                }
            } else {
                // Representations without FBQualityLabel are kept with an empty quality and
                // resolution, carrying whichever of videoUrl or audioUrl was filled above.
                return MediaInfo(
                    filename, page_name, "", "",
                    "facebook", videoUrl, audioUrl, unescapeJs(mimeType), "", "", "",
                    duration, -1, videoID
                )
            }
        }

        return null
    }

    /**
     * Regex fallback used when no whole MPD block could be cut from the page. It first looks for
     * one audio representation, then walks every representation that has fbqualitylabel, and gives
     * each video entry the audio URL. Each stage cuts a chunk with a coarse pattern, unescapes it,
     * and then pulls out the URL with a finer pattern or a manual index scan.
     */
    private fun parseDashManifest(
        str: String, videoID: String, thumbnail: String, author: String, authorUrl: String,
        caption: String, duration: Long
    ): ArrayList<MediaInfo> {
        val formatsList = ArrayList<MediaInfo>()
        // Matches an AudioChannelConfiguration followed, within bounded distances, by a BaseURL
        // that holds an http URL; only the first such block in the text is used.
        val audioPattern =
            Pattern.compile("AudioChannelConfiguration\\s+.{0,500}?baseurl.{0,100}?http.+?baseurl", Pattern.CASE_INSENSITIVE or Pattern.MULTILINE)
        // Covers the same span but is run on the unescaped chunk and stops at the closing
        // </baseurl, so the URL can be cut between "http" and that tag.
        val audioPattern2 =
            Pattern.compile(
                "AudioChannelConfiguration\\s+.{0,500}?baseurl.{0,100}?(http.+?)</baseurl",
                Pattern.CASE_INSENSITIVE or Pattern.MULTILINE
            )
        var audioMedia: MediaInfo? = null
        try {
            val handleAudioMatcher = audioPattern.matcher(str)
            if (handleAudioMatcher.find()) {
                val audioGroup = handleAudioMatcher.group()
                val audioJs = unescapeJs(audioGroup)
                val audioUrl: String
                val audioMatcher2 = audioPattern2.matcher(audioJs)
                if (audioMatcher2.find()) {
                    val urlGroup2 = audioMatcher2.group()
                    val ndx = urlGroup2.indexOf("baseurl", 0, true)
                    val start2 = urlGroup2.indexOf("http", ndx + 1, false)
                    val end2: Int = urlGroup2.indexOf("</baseurl", start2 + 1, true)
                    audioUrl = urlGroup2.substring(start2, end2)
                    AppLogger.LogFacade.debug("parseDashManifest audio found2 $ndx, $start2, ${unescapeHtml(audioUrl)}")
                } else {
                    // Runs when the fine pattern fails. These regexes allow whitespace inside the
                    // tags, as in < BaseURL > or </ BaseURL. Both !! calls throw when no tag is
                    // found, and the Throwable catch turns that into "no audio".
                    val ndx = "<\\s*baseurl\\s*>".toRegex(setOf(RegexOption.IGNORE_CASE, RegexOption.MULTILINE)).find(audioJs)!!.range.first
                    val start2 = audioJs.indexOf("http", ndx + 1, true)
                    val end2 = "</\\s*baseurl".toRegex(setOf(RegexOption.IGNORE_CASE, RegexOption.MULTILINE)).find(audioJs, start2+1)!!.range.first
                    audioUrl = audioJs.substring(start2, end2)
                    AppLogger.LogFacade.debug("parseDashManifest audio found $ndx , $start2 , $end2 , ${unescapeHtml(audioUrl)}")
                }
                val audioUrl2 = unescapeHtml(audioUrl)
                val audioName = UrlUtils.getLastSegment(audioUrl2)
                // Unlike createMediaFromRepresentation, there is no fallback to "*" when the
                // extension is missing.
                val mime = "audio/" + UrlUtils.getExtension(audioUrl2)
                // audioMedia is kept so that its URL can be attached to every video found below;
                // it is also added as an entry of its own.
                audioMedia = MediaInfo(
                    audioName,
                    author, authorUrl, caption, "facebook", "",
                    audioUrl2, mime, "", "", thumbnail, duration, -1, videoID
                )
                formatsList.add(audioMedia)
            }
        } catch (ex : Throwable) {

        }
        // An exception while handling one representation leaves this try, so later representations
        // are skipped while entries already added are kept.
        try {
            // Coarse pattern: from an fbqualitylabel attribute to the next BaseURL holding an http
            // URL, allowing at most 200 and 50 characters between the parts.
            val dashPattern =
                Pattern.compile("fbqualitylabel=.{0,200}?baseurl.{0,50}?http.+?baseurl", Pattern.CASE_INSENSITIVE or Pattern.MULTILINE)

            // Fine pattern for the unescaped chunk; the quoted label value must end in "p".
            val dashPattern2 =
                Pattern.compile(
                    "fbqualitylabel=['\"](.+?)p['\"].{0,200}?baseurl.{0,50}?(http.+?)</baseurl",
                    Pattern.CASE_INSENSITIVE or Pattern.MULTILINE
                )
            val matcher = dashPattern.matcher(str)
            while (matcher.find()) {
                val dashGroup = matcher.group()
                val dashGroupJs = unescapeJs(dashGroup)
                val matcher2 = dashPattern2.matcher(dashGroupJs)
                AppLogger.LogFacade.debug("parseDashManifest $dashGroupJs")
                var height:String
                var urlDash1:String
                if (matcher2.find()) {
                    val dashGroup2 = matcher2.group()
                    // The label is read between the first two double quotes of the match; for
                    // example, fbqualitylabel="720p" gives 720p. The URL then starts at the first
                    // "http" after the label.
                    val heightStart = dashGroup2.indexOf("\"") + 1
                    val heightEnd = dashGroup2.indexOf("\"", heightStart, false)
                    val start2 = dashGroup2.indexOf("http", heightEnd + 1, false)
                    val end2 = dashGroup2.indexOf("</baseurl", start2 + 1, true)
                    height = dashGroup2.substring(heightStart, heightEnd)
                    urlDash1 = dashGroup2.substring(start2, end2)
                } else {
                    // Fallback when the fine pattern fails: whitespace-tolerant tag regexes locate
                    // the URL. The label is the text between the first "=" and the next ">", with
                    // enclosing double quotes removed; for example, ="1080p"> gives 1080p.
                    val ndx = "<\\s*baseurl\\s*>".toRegex(setOf(RegexOption.IGNORE_CASE, RegexOption.MULTILINE)).find(dashGroupJs,0)!!.range.first
                    val start2 = dashGroupJs.indexOf("http", ndx, true)
                    val end2 = "</\\s*baseurl".toRegex(setOf(RegexOption.IGNORE_CASE, RegexOption.MULTILINE)).find(dashGroupJs, start2)!!.range.first
                    AppLogger.LogFacade.debug("parseDashManifest optimize2 found $ndx , $start2 , $end2")
                    urlDash1 = dashGroupJs.substring(start2, end2)
                    val heightStart = dashGroupJs.indexOf("=", 0, false) + 1
                    val heightEnd = dashGroupJs.indexOf(">", heightStart, false)
                    height = dashGroupJs.substring(heightStart, heightEnd)
                    if (height.startsWith("\"") && height.endsWith("\"")) {
                        height = height.substring(1, height.length - 1)
                    }
                }
                // Positionally this is (HD/SD, label), the same order as in
                // createMediaFromRepresentation.
                var (quality, resolution) = MediaQualityUtils.parseResolution(height).let {
                    if (it>0) {
                        Pair(if (it >= 720) "HD" else "SD", height)
                    } else Pair("","")
                }
                if (quality.isEmpty() && resolution.isEmpty()) {
                    // When the label gives no resolution, the height comes from the last "height="
                    // attribute that starts before this match.
                    var ndx2 = -1
                    val end = matcher.start()
                    val dimensionPattern = Regex("\\d{3,4}")
                    var heightText:String
                    var heightV: Int
                    var dimensionStart: Int

                    val manifest = str.substring(0, end)
                    try {
                        // Looks for the last "height=" attribute before this representation
                        for (i in end downTo -1 + 1) {
                            ndx2 = manifest.indexOf("height=", i, false)
                            if (ndx2 < 0) {
                                continue
                            } else {
                                break
                            }
                        }

                        if (ndx2 >= 0) {
                            // 7 is the length of "height=". The value runs to the next space in
                            // the full text, and its first run of 3 or 4 digits is the height, so
                            // height="1080" gives 1080. A missing space throws, and the exception
                            // is logged.
                            dimensionStart = ndx2 + 7
                            heightText =
                                str.substring(dimensionStart, str.indexOf(' ', dimensionStart, false))
                            val dimensionMatch = dimensionPattern.find(heightText)
                            if (dimensionMatch != null) {
                                heightV = dimensionMatch.value.toInt()
                                val heightQuality = getQualityForHeight(heightV)
                                quality = heightQuality.first
                                resolution = heightQuality.second
                            }
                        }
                    } catch (ex : Exception) {
                        AppLogger.LogFacade.debug("parseDashManifest error $ex")
                    }
                }
                // Entries for which no quality was found are dropped rather than added without a
                // label.
                if (quality.isNotEmpty() || resolution.isNotEmpty()) {
                    val urlDash = unescapeHtml(urlDash1)
                    urlDash1 = urlDash
                    val name = UrlUtils.getLastSegment(urlDash1)
                    // Every video entry carries the audio URL found earlier, or an empty string
                    // when none was found.
                    val m4a_no_dash = audioMedia?.audioUrl?:""
                    val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        MimeTypeMap.getFileExtensionFromUrl(urlDash1)
                    )?:"video/*"
                    formatsList.add(
                        MediaInfo(
                            name, author, authorUrl, caption,
                            "facebook", urlDash1, m4a_no_dash, mime, quality, resolution,
                            thumbnail, duration, -1, videoID
                        )
                    )
                }
            }
        } catch (ex : Throwable) {

        }
        AppLogger.LogFacade.debug("parseDashManifest $formatsList")
        return formatsList
    }

    private fun parseMpdXml(
        str: String, videoID: String, thumbnail: String, author: String, authorUrl: String,
        caption: String, duration: Long
    ): ArrayList<MediaInfo> {
        var mpd : String? = null
        var m:Pattern? = null
        val formatsList = ArrayList<MediaInfo>()
        var matcher = Pattern.compile("\\\\u003C\\s*MPD\\s+xmlns=", Pattern.CASE_INSENSITIVE or Pattern.MULTILINE).matcher(str)
        if (matcher.find()) {
            m = Pattern.compile("\\\\u003C\\s*\\\\\\/MPD\\s*>", Pattern.CASE_INSENSITIVE or Pattern.MULTILINE)
        } else {
            matcher = Pattern.compile("\\\\x3C\\s*MPD\\s+xmlns=", Pattern.CASE_INSENSITIVE or Pattern.MULTILINE).matcher(str)
            if (matcher.find()) {
                // In the \x3C form, the closing pattern expects an unescaped slash, as in
                // \x3C/MPD>.
                m = Pattern.compile("\\\\x3C\\s*\\/MPD\\s*>", Pattern.CASE_INSENSITIVE or Pattern.MULTILINE)
            }
        }
        if (m != null) {
            // matcher is whichever of the two searches succeeded. The end search starts at its
            // opening tag, and range.last is inclusive, hence end + 1 to keep the final >.
            val ndx = matcher.start()
            val end = m.toRegex().find(str,ndx)?.range?.last
            if (end!=null) {
                mpd = str.substring(ndx, end + 1)
            }
        }
        if (mpd != null) {
            val s = unescapeJs(mpd)
            try {
                // XmlToJson turns the elements and attributes into nested JSON objects, which
                // JsonUtils.findRepresentations then searches.
                val xmlObj = XmlToJson.Builder(s).build().toJson()
                if (xmlObj != null) {
                    val reps = JsonUtils.findRepresentations(xmlObj,true)
                    AppLogger.LogFacade.debug("parseDashManifest2 representations : ${reps.size}")
                    var audioMedia:MediaInfo? = null
                    for (repObj in reps) {
                        val representation = repObj as JSONObject
                        val mediaInfo: MediaInfo? = createMediaFromRepresentation(representation)
                        if (mediaInfo!=null) {
                            // Only the first representation with an audio URL becomes the shared
                            // audio track.
                            if (audioMedia==null && mediaInfo.audioUrl.isNotEmpty()) {
                                audioMedia = mediaInfo
                            }
                            // The page-level values passed in replace the placeholders set by
                            // createMediaFromRepresentation.
                            formatsList.add(
                                mediaInfo.copy(
                                    author = author, authorProfileUrl = authorUrl, caption = caption,
                                    thumbnail = thumbnail, duration = duration, endCause = 0, mediaSourceFrom = videoID
                                )
                            )
                        }
                    }
                    // Second pass: every entry still lacking audio, which is each non-audio entry,
                    // gets the shared audio URL. The audio entry already has its own.
                    if (audioMedia!=null) {
                        formatsList.forEach {
                            if (it.audioUrl.isEmpty()) {
                                it.audioUrl = audioMedia.audioUrl
                            }
                        }
                    }
                    return formatsList
                }
            } catch (e: Exception) {
                // A failure here ends parsing; entries added before it are returned without the
                // audio pairing.
                AppLogger.LogFacade.debug("SAXParserFactory error : $e")
            }
        }
        return formatsList
    }

    override fun getSiteName(): String? {
        return "facebook"
    }

    /**
     * Reports defaultHeaders under "fb_req_headers", the same key that applyRemoteConfig reads.
     */
    override fun getConfigParams(): Map<String, Any>? {
        val headers = JSONObject()
        try {
            defaultHeaders.forEach { (key, value) ->
                headers.put(key, value)
            }
        } catch (ex: Exception) { }
        return mapOf(Pair("fb_req_headers", headers))
    }

    override fun isSupportedUrl(url: String): Boolean {
        for (p in facebookUrlPatterns) {
            if (p.matcher(url).matches()) {
                return true
            }
        }
        return false
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(app: VideoDownloaderApplication) {
        // API 21 and 22 get LollipopFixedWebView and every other version gets CustomWebView. Both
        // are built on the application context, so the view is not tied to an activity.
        val view: WebView = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
            || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1
        ) {
            LollipopFixedWebView(app.applicationContext)
        } else {
            CustomWebView(app.applicationContext)
        }
        webView = view

        val cookieManager = CookieManager.getInstance()
        // CookieManager is a process-wide singleton, so cookies set by the app's other WebViews
        // also apply here; third-party cookies are accepted for this view.
        cookieManager.setAcceptThirdPartyCookies(view, true)

        val settings = view.settings
        // A desktop browser user agent is sent in place of the WebView default.
        settings.userAgentString =
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.55 Safari/537.36"
        settings.javaScriptEnabled = true
        // Images are neither loaded nor fetched, since only the HTML is read.
        settings.loadsImagesAutomatically = false
        settings.blockNetworkImage = true
        settings.setDomStorageEnabled(true)
        settings.setDatabaseEnabled(true)

        // The bridge name must match the FBJSWebContent object that the page-finished script
        // calls.
        view.webViewClient = FacebookWebViewClient(this)
        view.addJavascriptInterface(FacebookJSWebContent(this), "FBJSWebContent")
    }


    /**
     * Building the view needs the application instance. Any failure, including a null instance, is
     * swallowed and leaves webView null.
     */
    init {
        try {
            val app = VideoDownloaderApplication.instance!!
            initWebView(app)
        } catch (t:Throwable) {}
    }
    override fun applyRemoteConfig(
        updated: Boolean, appRemoteConfig: RemoteConfigReader
    ) {
        // Reads the header JSON through RemoteConfigReader.getString, not through the
        // appRemoteConfig argument. An empty string keeps the current headers, and a value for
        // which JsonUtils.parseToMap returns null makes !! throw here.
        val headers = RemoteConfigReader.getString("fb_req_headers")
        if (headers.isNotEmpty()) {
            val map = JsonUtils.parseToMap(headers)
            requestHeaders = map!!.toMap()
        }
    }

    companion object {

        /**
         * Any http or https URL whose text contains facebook.com/, or fb. followed later by a
         * slash, is accepted.
         */
        private val facebookUrlPatterns = listOf(
            Pattern.compile("https?://.*facebook\\.com/.*"),
            Pattern.compile("https?://.*fb\\..*/.*")
        )

        // Undoes the JavaScript escaping of markup embedded in page scripts
        private fun unescapeJs(src:String):String {
            var s = src
            s = s.replace("\\x3C", "<", true)
            s = s.replace("\\u003C", "<", true)
            s = s.replace("\\/", "/", false)
            s = s.replace("\\\"", "\"", false)
            return s
        }

        private fun unescapeHtml(src: String): String {
            return a_2.d.b(a_2.a.b(a_2.e.b(a_2.c.b(a_2.b.b(src)))))
        }

        private fun extractAudioUrl(src: String): String {
            val matcher = Pattern.compile("audio:\\[\\{url:\"([^\"]*)").matcher(src)
            if (matcher.find()) {
                val audioUrl = matcher.group().substring(13)
                if (URLUtil.isNetworkUrl(audioUrl)) {
                    return audioUrl
                }
            }
            return ""
        }

        /**
         * Tries four patterns in turn and stops at the first that gives an http or https URL:
         * unquoted hd_src_no_ratelimit, its quoted form, then the same two for hd_src. 21 and 8
         * are the lengths of hd_src_no_ratelimit:" and hd_src:", and the trailing quote is
         * dropped.
         */
        private fun extractHdUrl(src: String): String {
            var url = ""
            val matcher = Pattern.compile("hd_src_no_ratelimit:\"([^\"]+)\"").matcher(src)
            if (matcher.find()) {
                val group = matcher.group()
                val candidate = group.substring(21, group.length - 1)
                if (URLUtil.isNetworkUrl(candidate)) {
                    url = candidate
                }
            }
            if (url.isEmpty()) {
                url = findQuotedUrl(src, "['\"]hd_src_no_ratelimit.{0,10}?['\"]:.{0,10}?['\"].+?['\"]")
            }
            if (url.isEmpty()) {
                val matcher2 = Pattern.compile("hd_src:\"([^\"]+)\"").matcher(src)
                if (matcher2.find()) {
                    val group = matcher2.group()
                    val candidate = group.substring(8, group.length - 1)
                    if (URLUtil.isNetworkUrl(candidate)) {
                        url = candidate
                    }
                }
            }
            if (url.isEmpty()) {
                url = findQuotedUrl(src, "['\"]hd_src.{0,10}?['\"]:.{0,10}?['\"].+?['\"]")
            }
            return url
        }

        /**
         * Uses the same sequence and offsets as extractHdUrl, with the sd_src keys.
         */
        private fun extractSdUrl(src: String): String {
            var url = ""
            val matcher = Pattern.compile("sd_src_no_ratelimit:\"([^\"]+)\"").matcher(src)
            if (matcher.find()) {
                val group = matcher.group()
                val candidate = group.substring(21, group.length - 1)
                if (URLUtil.isNetworkUrl(candidate)) {
                    url = candidate
                }
            }
            if (url.isEmpty()) {
                url = findQuotedUrl(src, "['\"]sd_src_no_ratelimit.{0,10}?['\"]:.{0,10}?['\"].+?['\"]")
            }
            if (url.isEmpty()) {
                val matcher2 = Pattern.compile("sd_src:\"([^\"]+)\"").matcher(src)
                if (matcher2.find()) {
                    val group = matcher2.group()
                    val candidate = group.substring(8, group.length - 1)
                    if (URLUtil.isNetworkUrl(candidate)) {
                        url = candidate
                    }
                }
            }
            if (url.isEmpty()) {
                url = findQuotedUrl(src, "['\"]sd_src.{0,10}?['\"]:.{0,10}?['\"].+?['\"]")
            }
            return url
        }

        private fun findQuotedUrl(src: String, regex: String): String {
            val matcher = Pattern.compile(regex).matcher(src)
            if (matcher.find()) {
                val group = matcher.group()
                val quote = if (group.endsWith("\"")) "\"" else "'"
                val start = reverseIndexOf(group, quote, group.length - 2)
                // start is -1 when no matching quote precedes the last character, and the result
                // is then empty.
                if (start >= 0) {
                    val candidate = group.substring(start + 1, group.length - 1)
                    if (URLUtil.isNetworkUrl(candidate)) {
                        return candidate
                    }
                }
            }
            return ""
        }

        // Steps the start index backwards until the search text starts at it
        private fun reverseIndexOf(src: String, search: String, startIndex: Int): Int {
            // Returns -1 when startIndex is negative or the text never occurs at or before it.
            var i = startIndex
            while (-1 < i) {
                if (src.startsWith(search, i)) {
                    return i
                }
                i--
            }
            return -1
        }


        /**
         * Desktop browser headers; they seed requestHeaders and are what getConfigParams reports.
         */
        val defaultHeaders = mapOf<String, Any>(
            Pair(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) " +
                        "Chrome/93.0.4577.82 Safari/537.36 Edg/93.0.961.52"
            ),
            Pair(
                "Accept",
                "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,*/*;q=0.8"
            ),
            Pair("cache-control", "max-age=0"),
            Pair("accept-language", "en"),
            Pair("sec-fetch-dest", "document"),
            Pair("sec-fetch-site", "none"),
            Pair("sec-fetch-mode", "navigate"),
            Pair("sec-fetch-user", "?1"),
            Pair("TE", "trailers"),
            Pair("Upgrade-Insecure-Requests", "1")
        )

        /**
         * Follows the hidden WebView: it sends the finished page's HTML to the bridge and refuses
         * asset requests.
         */
        class FacebookWebViewClient(val mediaParser : FBMediaParser) : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Flushing writes the cookies the page may have set to storage, so later loads and
                // requests share them.
                CookieManager.getInstance().flush()
                // The script wraps the innerHTML of the html element in html tags and hands it to
                // the bridge. onPageFinished can fire more than once for one load, and each call
                // posts again and overwrites pageSource.
                view?.evaluateJavascript(
                    "(function() {FBJSWebContent.onPageFinished('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');})();",
                    null
                )
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun shouldInterceptRequest(
                view: WebView?, request: WebResourceRequest?
            ): WebResourceResponse? {
                // A URL containing a blocked extension anywhere, in any case, gets an empty
                // response. For example, a URL with .json contains .js and is refused, and so is a
                // query such as ?f=.mp4. All other requests load normally.
                val url = request?.url?.toString()
                for (ext in mediaParser.blockedExtensions) {
                    if (url != null && url.contains(ext, true)) {
                        return WebResourceResponse(null, null, null)
                    }
                }
                return super.shouldInterceptRequest(view, request)
            }
        }

        /**
         * The page script calls this object as FBJSWebContent; WebView runs its methods on a
         * background thread of its own, not on the main thread.
         */
        @Keep
        class FacebookJSWebContent(private val mediaParser : FBMediaParser) {
            @Keep
            @JavascriptInterface
            fun onPageFinished(content: String) {
                // The source is stored before the countdown, so the waiter woken by it finds this
                // text.
                mediaParser.pageSource = content
                mediaParser.pageLatch?.countDown()
            }
        }

        /**
         * Entries whose resolution parses higher come first. Equal values are ordered by mime
         * type, descending, so video/mp4 comes before audio/mp4. Any exception makes the two
         * compare as equal.
         */
        class ItemComparator : Comparator<MediaInfo> {
            override fun compare(m1: MediaInfo, m2: MediaInfo): Int {
                try {
                    val res1 = MediaQualityUtils.parseResolution(m1.resolution)
                    val res2 = MediaQualityUtils.parseResolution(m2.resolution)
                    return when {
                        res1 < res2 -> {
                            1
                        }
                        res1 > res2 -> {
                            -1
                        }
                        else -> {
                            m2.mimeType.compareTo(m1.mimeType)
                        }
                    }
                } catch (ex: Exception) {
                    return 0
                }
            }
        }
    }

    /**
     * Builds the whole parse result from page HTML: metadata first, then formats. Meta tags,
     * ld+json scripts and several inline JSON patterns are tried in a fixed order, and each later
     * source only fills what is still empty. For authorThumbnail and page_name, the text "null"
     * counts as empty. The result carries priority 1.
     */
    internal fun parseMetaTags(str:String): MediaParserResult {
        var ndx = 0
        val metaData = HashMap<String,String>()
        while (true) {
            val metaStart = str.indexOf("<meta",ndx)
            if (metaStart>=0) {
                val metaEnd = str.indexOf("/>",metaStart)
                if (metaEnd>=0) {
                    val meta = str.substring(metaStart,metaEnd)
                    // The cursor moves past "/>" before attributes are read; the inner ndx values
                    // below shadow it and do not affect the scan. A later tag with the same name
                    // overwrites an earlier one.
                    ndx = metaEnd + 2
                    var name:String? = null
                    var value:String? = null
                    // property= wins over name=, and a value is read from the quote after = to the
                    // next quote of the same kind, so property="og:image" gives og:image. If the
                    // character after = is not a double quote, it is skipped and the text up to
                    // the next single quote is used.
                    val propertyPos = meta.indexOf("property=")
                    if (propertyPos>=0) {
                        val ndx = propertyPos + 9
                        val toPos = if (meta.codePointAt(ndx) == "\"".codePointAt(0)) {
                            meta.indexOf("\"", ndx + 1)
                        } else {
                            meta.indexOf("'", ndx + 1)
                        }
                        if (toPos>=0) {
                            name = meta.substring(ndx+1, toPos)
                        }
                    } else {
                        val namePos = meta.indexOf("name=")
                        if (namePos >= 0) {
                            val ndx = namePos + 5
                            val toPos = if (meta.codePointAt(ndx) == "\"".codePointAt(0)) {
                                meta.indexOf("\"", ndx + 1)
                            } else {
                                meta.indexOf("'", ndx + 1)
                            }
                            if (toPos >= 0) {
                                name = meta.substring(ndx + 1, toPos)
                            }
                        }
                    }
                    // content= is read the same way, and a tag is recorded only when both a name
                    // and a value were found.
                    val contentPos = meta.indexOf("content=")
                    if (contentPos >= 0) {
                        val ndx = contentPos + 8
                        val toPos = if (meta.codePointAt(ndx) == "\"".codePointAt(0)) {
                            meta.indexOf("\"", ndx + 1)
                        } else {
                            meta.indexOf("'", ndx + 1)
                        }
                        if (toPos >= 0) {
                            value = meta.substring(ndx + 1, toPos)
                        }
                    }
                    if (name!=null && value!=null) {
                        metaData.put(name,value)
                    }
                } else
                    break
            } else
                break
        }
        var videoThumbnail: String? = null
        var videoDescription:String? = null
        if (metaData.containsKey("description")) {
            videoDescription = unescapeHtml(metaData.get("description")!!)
        }
        if (metaData.containsKey("og:image")) {
            videoThumbnail = unescapeHtml(metaData.get("og:image")!!)
        }
        // An og:image without ".jpg" is replaced, even by an empty string when no
        // preferred_thumbnail uri is found. The match ends right after "http", which is added
        // back, so "uri":"https:\/\/a\/b.jpg" gives https:\/\/a\/b.jpg before unescaping.
        if (videoThumbnail==null || !videoThumbnail.contains(".jpg")) {
            val previewPattern =
                Pattern.compile("\"preferred_thumbnail\"\\s*:\\s*.{0,50}\"uri\"\\s*:\\s*\"http", Pattern.CASE_INSENSITIVE or Pattern.MULTILINE)
                    .matcher(str)
            videoThumbnail = if (previewPattern.find()) {
                val toPos = str.indexOf("\"", previewPattern.end() + 1)
                str.substring(previewPattern.end(), toPos).let { "http$it" }
            } else
                ""
            videoThumbnail = unescapeHtml(videoThumbnail)
        }

        var authorThumbnail:String? = null
        var videoId:String? = null
        val metaInfoList = ArrayList<JSONObject>()
        // Only script bodies with no '<' match. Each is parsed as JSON, and bodies that fail to
        // parse are skipped.
        val metaPattern = Pattern.compile("<script\\s+type=\"application/ld\\+json\"[^>]*>([^<]*)</script>")
        val metaMatcher = metaPattern.matcher(str)
        while (metaMatcher.find()) {
            val meta = metaMatcher.group()
            val metaJsonStart = meta.indexOf(">")
            // 9 is the length of "</script>", so the JSON is the text between the first > and that
            // closing tag.
            val metaJsonEnd = meta.length - 9
            val json = if (metaJsonStart>=0) meta.substring(metaJsonStart+1, metaJsonEnd) else
                meta
            try {
                metaInfoList.add(JSONObject(json))
            } catch (e: Exception) {
            }
        }

        var page_name: String? = null
        var page_url: String? = null
        var duration: Long = 0
        // Any exception in this block is swallowed, and fields set before it keep their values.
        try {
            // Preferred case: the first object with both author and video supplies the page name,
            // page URL, description, thumbnail and duration. creator.image and then
            // publisher.logo.url are fallbacks for the author picture.
            val scheduleJsonInfo =
                metaInfoList.firstOrNull { it.has("author") && it.has("video") }
            if (scheduleJsonInfo!=null) {
                val o = scheduleJsonInfo.get("author")
                if (o is JSONObject) {
                    if (videoDescription.isNullOrEmpty()) {
                        videoDescription = scheduleJsonInfo.optString(
                            "description",
                            scheduleJsonInfo.optString("articleBody", "")
                        )
                    }
                    page_name = o.optString("name", "")
                    authorThumbnail = o.optString("image", "")
                    if (o.has("identifier")) {
                        page_url = o.get("identifier").toString()
                    }
                }
                val video = scheduleJsonInfo.get("video")
                if (video is JSONObject) {
                    if (videoThumbnail.isNullOrEmpty()) {
                        videoThumbnail = video.optString("thumbnailUrl", "")
                    }
                    if (video.has("duration")) {
                        // A numeric duration is used as it is, a string goes through
                        // TimeUtils.parseIsoDurationMillis, and any other type gives 0.
                        duration = when (val d = video.get("duration")) {
                            is Number -> {
                                d.toLong()
                            }
                            is String -> {
                                TimeUtils.parseIsoDurationMillis(d)
                            }
                            else -> 0L
                        }
                    }
                    if (authorThumbnail.isNullOrEmpty() || authorThumbnail == "null") {
                        if (video.has("creator")) {
                            val creator = video.get("creator")
                            if (creator is JSONObject && creator.has("image")) {
                                authorThumbnail = creator.optString("image", "")
                            }
                        }
                    }
                    if ((authorThumbnail.isNullOrEmpty() || authorThumbnail == "null") && video.has("publisher")) {
                        val publisher = video.get("publisher")
                        if (publisher is JSONObject && publisher.has("logo") && publisher.get("logo") is JSONObject) {
                            val objLogo = publisher.get("logo") as JSONObject
                            if (objLogo.has("url")) {
                                authorThumbnail = objLogo.optString("url", "")
                            }
                        }
                    }
                }
                if (scheduleJsonInfo.has("identifier")) {
                    // Only the part before the first colon is kept, so the identifier 12345:6789
                    // gives the videoId 12345.
                    var identifier = scheduleJsonInfo.get("identifier").toString()
                    val colonPos = identifier.indexOf(":")
                    if (colonPos >= 0) {
                        identifier = identifier.substring(0, colonPos)
                    }
                    videoId = identifier
                }
            } else {
                // Otherwise the first object with author, publisher or creator is used. Its nested
                // object is chosen in the order creator, publisher, author, while the thumbnail,
                // description and duration come from the outer object.
                val scheduleJsonInfo2 = metaInfoList.firstOrNull { it.has("author") || it.has("publisher") || it.has("creator") }
                if (scheduleJsonInfo2!=null) {
                    val scheduleJsonInfo = when {
                        scheduleJsonInfo2.has("creator") && scheduleJsonInfo2.get("creator") is JSONObject -> scheduleJsonInfo2.get("creator") as JSONObject
                        scheduleJsonInfo2.has("publisher") && scheduleJsonInfo2.get("publisher") is JSONObject -> scheduleJsonInfo2.get("publisher") as JSONObject
                        scheduleJsonInfo2.has("author") && scheduleJsonInfo2.get("author") is JSONObject -> scheduleJsonInfo2.get(
                            "author"
                        ) as JSONObject
                        else -> null
                    }
                    if (scheduleJsonInfo!=null) {
                        page_name = scheduleJsonInfo.optString("name", "")
                        authorThumbnail = if (scheduleJsonInfo.has("image")) {
                            scheduleJsonInfo.optString("image", "")
                        } else if (scheduleJsonInfo.has("logo") && scheduleJsonInfo.get("logo") is JSONObject) {
                            val objLogo = scheduleJsonInfo.get("logo") as JSONObject
                            objLogo.optString("url", "")
                        } else ""
                        page_url = if (scheduleJsonInfo.has("identifier")) {
                            scheduleJsonInfo.get("identifier").toString()
                        } else null
                    }
                    if (videoThumbnail.isNullOrEmpty()) {
                        videoThumbnail = scheduleJsonInfo2.optString("thumbnailUrl", "")
                    }
                    if (videoDescription.isNullOrEmpty()) {
                        videoDescription = scheduleJsonInfo2.optString(
                            "description",
                            scheduleJsonInfo2.optString("articleBody", "")
                        )
                    }
                    if (scheduleJsonInfo2.has("duration")) {
                        duration = when (val o = scheduleJsonInfo2.get("duration")) {
                            is Number -> {
                                o.toLong()
                            }
                            is String -> {
                                TimeUtils.parseIsoDurationMillis(o)
                            }
                            else -> 0L
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        // The video id falls back to og:url, then to twitter:player, each used only when it
        // matches VideoUrlPatterns.videoIdPattern. page_url is taken from the same URL only if it
        // is still empty.
        var doVideoId = StringUtils.isNullOrEmpty(videoId)
        if (doVideoId) {
            if (metaData.containsKey("og:url")) {
                val url = metaData.get("og:url").toString()
                if (VideoUrlPatterns.videoIdPattern.matcher(url).find()) {
                    videoId = VideoUrlPatterns.extractVideoId(url)
                    if (StringUtils.isNullOrEmpty(page_url)) {
                        page_url = VideoUrlPatterns.extractPageName(url)
                    }
                    doVideoId = StringUtils.isNullOrEmpty(videoId)
                }
            }
        }
        if (doVideoId) {
            if (metaData.containsKey("twitter:player")) {
                val url = metaData.get("twitter:player").toString()
                if (VideoUrlPatterns.videoIdPattern.matcher(url).find()) {
                    videoId = VideoUrlPatterns.extractVideoId(url)
                    if (StringUtils.isNullOrEmpty(page_url)) {
                        page_url = VideoUrlPatterns.extractPageName(url)
                    }
                }
            }
        }

        // Author picture fallbacks, in order: a profile_picture uri in inline JSON, then an img
        // with class "scaledImageFitWidth img", then a graph.facebook.com picture URL built from
        // page_url. Each inline match ends right after "http", which is added back.
        if (StringUtils.isNullOrEmpty(authorThumbnail) || authorThumbnail=="null") {
            val picPattern =
                Pattern.compile(
                    "\"profile_picture\"\\s*:\\s*.{0,50}\"uri\"\\s*:\\s*\"http",
                    Pattern.CASE_INSENSITIVE
                )
                    .matcher(str)
            authorThumbnail = if (picPattern.find()) {
                val toPos = str.indexOf("\"", picPattern.end() + 1)
                str.substring(picPattern.end(), toPos).let { "http$it" }
            } else
                ""
            authorThumbnail = unescapeHtml(authorThumbnail)
        }
        if (StringUtils.isNullOrEmpty(authorThumbnail) || authorThumbnail=="null") {
            val videoPagePicPattern = Pattern.compile(
                "\"scaledImageFitWidth img\"\\s+src\\s*=\\s*\"http",
                Pattern.CASE_INSENSITIVE
            )
                .matcher(str)
            authorThumbnail = if (videoPagePicPattern.find()) {
                val toPos = str.indexOf("\"", videoPagePicPattern.end() + 1)
                str.substring(videoPagePicPattern.end(), toPos).let { "http$it" }
            } else
                ""
            authorThumbnail = unescapeHtml(authorThumbnail)
        }
        // This uses page_url as it stands, before the page_name override below.
        if ((StringUtils.isNullOrEmpty(authorThumbnail) || authorThumbnail=="null") && page_url != null) {
            authorThumbnail = "http://graph.facebook.com/$page_url/picture?type=square"
        }
        // The title element with id pageTitle supplies the page name when no other source did.
        if (StringUtils.isNullOrEmpty(page_name) || page_name=="null") {
            val namePattern = Pattern.compile(
                "<title\\s+id\\s*=\\s*\"pageTitle\"\\s*>",
                Pattern.CASE_INSENSITIVE
            )
                .matcher(str)
            page_name = if (namePattern.find()) {
                val toPos = str.indexOf("</title>", namePattern.end() + 1)
                str.substring(namePattern.end(), toPos)
            } else
                ""
            page_name = unescapeHtml(page_name)
        }

        // A usable page name replaces page_url, so the value passed on as the author field is that
        // name whenever one exists.
        if (!StringUtils.isNullOrEmpty(page_name) && page_name != "null") {
            page_url = page_name
        }

        if (StringUtils.isNullOrEmpty(videoId) || videoId=="null") {
            // The associated video id must have at least five digits. The value kept is
            // numericIdPattern's first match inside the "id":"…" text, or an empty string.
            val onClickVideo = Pattern.compile(
                "\"associated_video\"\\s*:\\s*\\{.{0,100}\"id\"\\s*:\\s*\"\\d{5,}\"",
                Pattern.CASE_INSENSITIVE
            ).matcher(str)

            videoId = if (onClickVideo.find()) {
                val idStr = onClickVideo.group()
                val idPattern = Pattern.compile(
                    "\"id\"\\s*:\\s*\"\\d{5,}\"",
                    Pattern.CASE_INSENSITIVE or Pattern.MULTILINE
                )
                val matcher = idPattern.matcher(idStr)
                if (matcher.find()) {
                    val fullText = matcher.group()
                    val matcher2 = VideoUrlPatterns.numericIdPattern.matcher(fullText)
                    if (matcher2.find()) {
                        matcher2.group()
                    } else ""
                } else ""
            } else ""
        }

        // From here on every field is non-null, because the format builders take plain strings.
        videoId = videoId?:""
        videoThumbnail = videoThumbnail?:""
        page_url = page_url?:""
        authorThumbnail = authorThumbnail?:""
        videoDescription = videoDescription?:""

        // Last duration source: the quoted value after VideoUrlPatterns.durationPattern. A
        // trailing backslash left by an escaped quote is dropped, so \"PT1M5S\" read between the
        // raw quotes gives PT1M5S\ and then PT1M5S. A negative result becomes 0.
        if (duration<=0) {
            duration = 0L
            val matcher = VideoUrlPatterns.durationPattern.matcher(str)
            if (matcher.find()) {
                val startQuote = str.indexOf("\"", matcher.end())
                if (startQuote >= 0) {
                    val endQuote = str.indexOf("\"", startQuote + 1)
                    if (endQuote >= 0) {
                        var data = str.substring(startQuote + 1, endQuote)
                        if (data.endsWith("\\")) {
                            data = data.substring(0, data.length - 1)
                        }
                        duration = TimeUtils.parseIsoDurationMillis(data)
                        if (duration < 0) {
                            duration = 0L
                        }
                    }
                }
            }
        }
        // The format sources are tried in order and the first non-empty one wins: the embedded
        // MPD, then the DASH regex scan, then the plain hd_src/sd_src/audio fields. page_url is
        // passed as the author and authorThumbnail as authorUrl.
        val formatList = ArrayList<MediaInfo>()
        formatList.addAll(parseMpdXml(str,videoId,videoThumbnail,page_url,authorThumbnail,videoDescription,duration))
        if (formatList.isEmpty()) {
            formatList.addAll(parseDashManifest(str,videoId,videoThumbnail,page_url,authorThumbnail,videoDescription,duration))
        }
        // In this last route, the HD and SD entries carry no audio URL and no resolution, and an
        // audio URL, if found, becomes an entry of its own.
        if (formatList.isEmpty()) {
            val video_hd_url = extractHdUrl(str)
            val video_sd_url = extractSdUrl(str)
            val audio_url = extractAudioUrl(str)
            AppLogger.LogFacade.debug("parseSource $video_hd_url , $video_sd_url , $audio_url")
            if (video_hd_url.isNotEmpty()) {
                val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(video_hd_url)
                )
                formatList.add(
                    MediaInfo(
                        UrlUtils.getLastSegment(video_hd_url), page_url, authorThumbnail, videoDescription, "facebook", video_hd_url, "",
                        mime?:"video/*", "HD", "", videoThumbnail, duration, -1, videoId
                    )
                )
            }
            if (video_sd_url.isNotEmpty()) {
                val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(video_sd_url)
                )
                formatList.add(
                    MediaInfo(
                        UrlUtils.getLastSegment(video_sd_url), page_url, authorThumbnail, videoDescription, "facebook", video_sd_url, "",
                        mime?:"video/*", "SD", "", videoThumbnail,
                        duration, -1, videoId
                    )
                )
            }
            if (audio_url.isNotEmpty()) {
                val mime = "audio/" + UrlUtils.getExtension(audio_url)
                formatList.add(
                    MediaInfo(UrlUtils.getLastSegment(audio_url), page_url, authorThumbnail, videoDescription, "facebook", "", audio_url, mime, "", "",
                        videoThumbnail, duration, -1, videoId)
                )
            }
        }
        if (formatList.size>1) {
            // Sorting puts the highest resolution first.
            formatList.sortWith(ItemComparator())
        }
        // parseUrl sets its own priority on every result it caches.
        return MediaParserResult(videoId, videoThumbnail, priority = 1, mediaInfos = formatList,
            timestamp = System.currentTimeMillis())
    }

    /**
     * Starts the fetch for one URL and delivers the outcome only through
     * MediaUrlResolver.cacheResult, keyed by the URL as given rather than the rewritten one. The
     * logged-in branch returns at once and finishes asynchronously; the other branch blocks the
     * calling thread on the HTTP call.
     */
    override fun parseUrl(url: String) {
        try {
            val cookieManagerFB = CookieManager.getInstance()
            cookieManagerFB.flush()
        } catch (ex: Throwable) { }

        // With a login, the page is loaded in the WebView so that the stored cookies apply;
        // otherwise an anonymous HTTP request is made.
        if (FacebookSession.isLoggedIn()) {
            try {
                // The latch swap and the page load run on Dispatchers.Main, and the wait itself is
                // moved to Dispatchers.IO, so the main thread is not blocked.
                GlobalScope.launch(Dispatchers.Main) {

                    AppLogger.LogFacade.debug("FBMediaParser requestWithWebView $webView url $url")
                    // The previous wait is detached before it is released, so its waiter sees a
                    // different latch and skips parsing.
                    val previousLatch = pageLatch
                    pageLatch = null
                    previousLatch?.countDown()
                    if (webView != null) {
                        val latch = CountDownLatch(1)
                        pageLatch = latch
                        webView?.loadUrl(url.replace("//m.facebook.com", "//www.facebook.com"))
                        // release() or a newer parseUrl also releases this wait; the source is
                        // then not this page's, so only a wait still current parses it, and only
                        // non-empty source is cached.
                        GlobalScope.launch(Dispatchers.IO) {
                            // Waits for the page source posted by the JavaScript interface, then parses it
                            latch.await()
                            // await has no timeout: the coroutine stays blocked until the page
                            // posts its source, release runs, or parseUrl is called again.
                            val source = pageSource
                            if (pageLatch === latch && !source.isNullOrEmpty()) {
                                val result = parseMetaTags(source)
                                result.url = url
                                // WebView results are cached with priority 0, however many formats
                                // were found.
                                result.priority = 0
                                MediaUrlResolver.cacheResult(url, result)
                            }
                        }
                    }
                }
            } catch (ex: Throwable) { }
        } else {
            // The fixed browser headers are added first and requestHeaders after them. addHeader
            // appends rather than replaces, so a name present in both lists is sent with both
            // values.
            val request = Request.Builder().also { req ->
                req.url(url.replace("//m.facebook.com","//www.facebook.com"))
                req.addHeader("Accept",
                    "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,*/*;q=0.8")
                req.addHeader("cache-control", "max-age=0")
                req.addHeader("accept-language", "en")
                req.addHeader("sec-fetch-dest", "document")
                req.addHeader("sec-fetch-site", "none")
                req.addHeader("sec-fetch-mode", "navigate")
                req.addHeader("sec-fetch-user", "?1")
                req.addHeader("TE", "trailers")
                req.addHeader("Upgrade-Insecure-Requests", "1")
                requestHeaders.forEach {
                    req.addHeader(it.key, it.value.toString())
                }
            }.build()

            var errorVal: Throwable? = null
            try {
                // execute() is synchronous, so this branch blocks its caller until the response
                // arrives; the body is read through MediaQualityUtils.readResponseBody.
                httpClient.value.newCall(request).execute().also { resp ->
                    val body = resp.body
                    val code = resp.code
                    val contentBody = MediaQualityUtils.readResponseBody(body)
                    AppLogger.LogFacade.debug("download $url onResponse code $code")
                    if (contentBody.isNotEmpty()) {
                        val mediaInfo = parseMetaTags(contentBody)
                        // When no formats were found and the page links to /r.php?r=, the result
                        // is cached with priority 2; every other outcome gets priority 0.
                        if (mediaInfo.mediaInfos.isEmpty()) {
                            val loginLinkPattern = Pattern.compile(
                                "href\\s*=\\s*\"/r.php\\?r=",
                                Pattern.MULTILINE or Pattern.CASE_INSENSITIVE
                            )
                            val isSourceRequireLogin = loginLinkPattern.matcher(contentBody).find()
                            if (isSourceRequireLogin) {
                                AppLogger.LogFacade.debug("FBMediaParser isSourceRequireLogin")
                                mediaInfo.priority = 2
                                mediaInfo.timestamp = System.currentTimeMillis()
                            } else {
                                mediaInfo.priority = 0
                                mediaInfo.timestamp = System.currentTimeMillis()
                            }
                        } else {
                            mediaInfo.priority = 0
                            mediaInfo.timestamp = System.currentTimeMillis()
                        }
                        mediaInfo.url = url
                        MediaUrlResolver.cacheResult(url, mediaInfo)
                    } else {
                        // An empty body is cached as an error that carries the HTTP code, such as
                        // body_empty_404.
                        MediaUrlResolver.cacheResult(url, MediaParserResult(
                            url = url, priority = 0, mediaInfos = emptyList(),
                            timestamp = System.currentTimeMillis(), errorMessage = "body_empty_$code"
                        ))
                    }
                }
            } catch (ex: IOException) {
                // Only IOException is captured here; other exceptions, for example from parsing,
                // propagate to the caller and nothing is cached.
                errorVal = ex
            }
            if (errorVal!=null) {
                AppLogger.LogFacade.debug("FBMediaParser requestWithoutWebView $url onFailure $errorVal")
                // Network failures are cached as an empty result with the exception message, or
                // "unknown" when there is none.
                val mediaInfo = MediaParserResult(
                    url = url, priority = 0, mediaInfos = emptyList(),
                    timestamp = System.currentTimeMillis(), errorMessage = errorVal.message?:"unknown"
                )
                MediaUrlResolver.cacheResult(url, mediaInfo)
            }
        }
    }

}
