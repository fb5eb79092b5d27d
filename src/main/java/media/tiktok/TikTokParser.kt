/*
 * Fetches a TikTok page over HTTP, pulls media links and metadata out of its HTML, and stores the
 * outcome in the shared MediaUrlResolver cache under the page URL. parseUrl drives the flow: it
 * sends the request with browser-like headers, saves the response's Set-Cookie values under the
 * "tiktok" key, then hands the body to parseHtml. parseHtml first builds a map from meta tags,
 * then looks for embedded application/json script blocks holding ItemList or ItemModule; if none
 * is found it falls back to scanning the raw text for a preloadList array. When media were found,
 * parseUrl also calls fetchNoWatermarkUrl, which asks MediaUrlResolver for the tiktok cookies and
 * only logs what a fixed feed endpoint returns. Both requests go through one lazily built
 * OkHttpClient.
 */
package media.tiktok

import app.logging.LogFacade
import app.media.MediaParser
import app.media.MediaParserResult
import app.media.MediaUrlResolver
import app.media.MediaQualityUtils.readResponseBody
import app.remoteconfig.RemoteConfigReader
import app.task.UrlUtils
import com.video.downloader.data.MediaInfo
import ni.a_2
import okhttp3.CertificatePinner
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.tls.OkHostnameVerifier
import android.webkit.MimeTypeMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class TikTokParser : MediaParser() {
	companion object {
		private val urlPatterns = listOf(Pattern.compile("https?://.*tiktok\\.com/.*"))
		/**
		 * Reaches every page request through the headers property, after parseUrl's own addHeader
		 * calls; addHeader appends rather than replaces, so names present in both, such as Accept,
		 * are sent twice.
		 */
		private val defaultHeaders = mapOf(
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
	}

	/**
	 * Built on first access to value and then reused by parseUrl and fetchNoWatermarkUrl; the
	 * pinner is built with no pins, and connect, write and read each wait at most 10 seconds.
	 */
	private val httpClient: Lazy<OkHttpClient> = lazy {
		val builder = OkHttpClient().newBuilder()
		builder.certificatePinner(CertificatePinner.Builder().build())
		val unit = TimeUnit.SECONDS
		builder.connectTimeout(10L, unit)
		builder.writeTimeout(10L, unit)
		builder.readTimeout(10L, unit)
		builder.hostnameVerifier(OkHostnameVerifier)
		builder.build()
	}

	override fun getSiteName(): String =
		"tiktok"

	override fun getConfigParams(): Map<String, Any> =
		emptyMap()
	/**
	 * Always returns the companion's defaultHeaders.
	 */
	private val headers: Map<String, Any>
		get() = defaultHeaders

	/**
	 * True when any pattern matches the entire URL; with a single pattern in the list this is that
	 * one check.
	 */
	override fun isSupportedUrl(url: String): Boolean {
		return urlPatterns.any { it.matcher(url).matches() }
	}

	/**
	 * Blocks the calling thread via execute() for up to the client timeouts; it returns nothing
	 * and reports only by storing a result through MediaUrlResolver.cacheResult on each path,
	 * including the exception path.
	 */
	override fun parseUrl(url: String) {
		val requestBuilder = Request.Builder()
		requestBuilder.url(url)
		requestBuilder.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,*/*;q=0.8")
		requestBuilder.addHeader("cache-control", "max-age=0")
		requestBuilder.addHeader("accept-language", "en")
		requestBuilder.addHeader("sec-fetch-dest", "document")
		requestBuilder.addHeader("sec-fetch-site", "none")
		requestBuilder.addHeader("sec-fetch-mode", "navigate")
		requestBuilder.addHeader("sec-fetch-user", "?1")
		requestBuilder.addHeader("TE", "trailers")
		requestBuilder.addHeader("Upgrade-Insecure-Requests", "1")
		// referer is not in defaultHeaders, so it is sent once.
		requestBuilder.addHeader("referer", "https://www.tiktok.com/")
		for ((key, value) in headers) {
			requestBuilder.addHeader(key, value.toString())
		}

		val req = requestBuilder.build()
		// Any Throwable from the call, body reading, parsing or caching lands in the catch below,
		// so a JSONException from parseHtml is stored as request_response_error instead of
		// propagating.
		try {
			val response = httpClient.value.newCall(req).execute()
			val html = readResponseBody(response.body)
			LogFacade.Debug.log("TikTokMediaParser download $url onResponse code ${response.code} , ${html.length}")

			// Collect the Set-Cookie values for later API requests
			val responseHeaders = response.headers
			// Names are compared lower-cased, so Set-Cookie in any casing counts; each occurrence
			// is kept as its own entry, in response order.
			val cookies = ArrayList<String>()
			for (i in 0 until responseHeaders.size) {
				val headerName = responseHeaders.name(i)
				val headerValue = responseHeaders.value(i)
				if (headerName.lowercase() == "set-cookie") {
					cookies.add(headerValue)
				}
			}
			// Replaces, not merges, the list stored for tiktok, and runs before the body check, so
			// even an empty-body response overwrites the cookies.
			MediaUrlResolver.cookiesBySite["tiktok"] = cookies
			if (html.isNotEmpty()) {
				val ret = parseHtml(html)
				// parseHtml returns priority 1; both branches lower it to 0 before caching.
				if (ret.mediaInfos.isNotEmpty()) {
					ret.priority = 0
					// Only the first entry whose isVideo() is true is passed on, or null when none
					// is; fetchNoWatermarkUrl uses it only in a log line.
					val videoMedia = ret.mediaInfos.firstOrNull { it.isVideo() }
					fetchNoWatermarkUrl(videoMedia?.url)
				} else {
					ret.priority = 0
				}
				// parseHtml never sets url, so it is filled in here before caching.
				ret.url = url
				MediaUrlResolver.cacheResult(url, ret)
			} else {
				// An empty body is cached as an error carrying the HTTP status, e.g.
				// body_empty_403.
				MediaUrlResolver.cacheResult(url, MediaParserResult(
					url = url,
					mediaInfos = listOf(),
					priority = 0,
					timestamp = System.currentTimeMillis(),
					errorMessage = "body_empty_${response.code}"
				))
			}
		} catch (e: Throwable) {
			LogFacade.Debug.log("TikTokMediaParser download $url onResponse error : $e")

			MediaUrlResolver.cacheResult(url, MediaParserResult(
				url = url,
				mediaInfos = listOf(),
				priority = 0,
				timestamp = System.currentTimeMillis(),
				errorMessage = "request_response_error"
			))
		}
	}

	override fun release() {
	}

	override fun applyRemoteConfig(updated: Boolean, appRemoteConfig: RemoteConfigReader) {
	}

	/**
	 * The request URL and the parsed video id come from fixed strings in the body;
	 * selectedVideoUrl appears only in the final log line, and nothing is returned or cached.
	 */
	fun fetchNoWatermarkUrl(selectedVideoUrl: String?) {
		val videoUrl =
			"https://www.tiktok.com/@sampleuser/video/7211746067635866906?_r=1&_t=8akHmigZn73"
		val VIDEO_PREFIX_PATTERN = "/video/"
		val matcherVideoId = Pattern.compile(VIDEO_PREFIX_PATTERN).matcher(videoUrl)
		// The id is the text after /video/; when that remainder exceeds 19 characters it is cut
		// before the first ?, so .../video/1234567890123456789?_r=1 yields the 19 digits, while a
		// remainder of 19 characters or fewer is kept whole.
		val videoId = if (matcherVideoId.find()) {
			var idText = videoUrl.substring(matcherVideoId.end())
			if (idText.length > 19) {
				idText = idText.substring(0, idText.indexOf("?"))
			}
			idText
		} else {
			""
		}
		val defaultHeader = arrayOf(
			"User-Agent",
			"TikTok 28.6.5 (iPhone; iOS 14.4.2; en_US) Cronet",
			"Accept-Encoding", "utf-8", "referer", "https://www.tiktok.com/"
		)
		val headerMap = Headers.headersOf(*defaultHeader)
		val url =
			"https://api19-core-useast5.us.tiktokv.com/aweme/v1/feed/?aweme_id=7211746067635866906&version_code=262&app_name=musical_ly&channel=App&device_id=null&os_version=14.4.2&device_platform=iphone&device_type=iPhone9"
		val requestBuilder = Request.Builder()
		requestBuilder.url(url)
		requestBuilder.addHeader("Host", url.split("/")[2])
		requestBuilder.addHeader(
			"User-Agent",
			"Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:79.0) Gecko/20100101 Firefox/79.0"
		)
		requestBuilder.addHeader("Accept-Encoding", "utf-8")
		requestBuilder.addHeader("referer", "https://www.tiktok.com/")
		requestBuilder.addHeader("accept-encoding", "utf-8")
		// Each stored Set-Cookie string is sent as a separate Cookie header; a null list adds
		// none.
		val cookie = MediaUrlResolver.getCachedCookies("tiktok")
		cookie?.forEach {
			requestBuilder.addHeader("Cookie", it)
		}
		val request = requestBuilder.build()
		// Failures are swallowed, so a call from parseUrl never turns a successful parse into an
		// error result.
		try {
			val response = httpClient.value.newCall(request).execute()
			val bodyStr = readResponseBody(response.body)
			// Only the offsets of the first vid: occurrence are logged; the body is not parsed
			// further.
			val matcherVid = Pattern.compile("vid:").matcher(bodyStr)
			if (matcherVid.find()) {
				LogFacade.Debug.log("TikTokMediaParser getVideoNoWM find ${matcherVid.start()} , ${matcherVid.end()}")
			}
			LogFacade.Debug.log("TikTokMediaParser getVideoNoWM $selectedVideoUrl $videoId , onResponse code ${response.code} , $bodyStr")
		} catch (e: Throwable) {
		}
	}

	/**
	 * Feeds src through five a_2 members in fixed nesting, a_2.b innermost, then c, e, a, and d
	 * outermost, each taking the previous output.
	 */
	private fun htmlEntityDecode(src: String): String {
		return a_2.d.b(a_2.a.b(a_2.e.b(a_2.c.b(a_2.b.b(src)))))
	}

	/**
	 * Every return carries priority 1; the MediaInfo list comes from the embedded JSON when such a
	 * block exists, otherwise from the raw preloadList text.
	 */
	@Throws(JSONException::class)
	fun parseHtml(html: String): MediaParserResult {
		val metaTagMap = HashMap<String, String>()
		var searchFrom = 0
		while (true) {
			// Each tag runs from <meta to the next />; a tag closed with a bare > extends to the
			// next /> in the page, and the loop stops at the first <meta with no later />.
			val metaStart = html.indexOf("<meta", searchFrom)
			if (metaStart < 0) {
				break
			}
			val metaEnd = html.indexOf("/>", metaStart)
			if (metaEnd < 0) {
				break
			}
			val meta = html.substring(metaStart, metaEnd)
			// Moving past the /> means each tag is read once and the loop always advances.
			searchFrom = metaEnd + 2
			var key: String? = null
			// name= is examined only when property= is absent. The character after = decides the
			// quote: a double quote ends the key at the next double quote, anything else at the
			// next single quote, and that first character is dropped, so property="og:title" gives
			// og:title.
			val propertyAt = meta.indexOf("property=")
			if (propertyAt >= 0) {
				val propertyValueAt = propertyAt + "property=".length
				val closingQuote = if (meta.codePointAt(propertyValueAt) == "\"".codePointAt(0)) {
					meta.indexOf("\"", propertyValueAt + 1)
				} else {
					meta.indexOf("'", propertyValueAt + 1)
				}
				if (closingQuote >= 0) {
					key = meta.substring(propertyValueAt + 1, closingQuote)
				}
			} else {
				val nameAt = meta.indexOf("name=")
				if (nameAt >= 0) {
					val nameValueAt = nameAt + "name=".length
					val closingQuote = if (meta.codePointAt(nameValueAt) == "\"".codePointAt(0)) {
						meta.indexOf("\"", nameValueAt + 1)
					} else {
						meta.indexOf("'", nameValueAt + 1)
					}
					if (closingQuote >= 0) {
						key = meta.substring(nameValueAt + 1, closingQuote)
					}
				}
			}
			var value: String? = null
			// Read with the same quote rule as the key, e.g. content='Hi' gives Hi.
			val contentAt = meta.indexOf("content=")
			if (contentAt >= 0) {
				val contentValueAt = contentAt + "content=".length
				val closingQuote = if (meta.codePointAt(contentValueAt) == "\"".codePointAt(0)) {
					meta.indexOf("\"", contentValueAt + 1)
				} else {
					meta.indexOf("'", contentValueAt + 1)
				}
				if (closingQuote >= 0) {
					value = meta.substring(contentValueAt + 1, closingQuote)
				}
			}
			// A later tag with the same key overwrites an earlier one, so the last occurrence
			// wins.
			if (key != null && value != null) {
				metaTagMap[key] = value
			}
		}
		var description = ""
		// og: values take precedence; twitter: ones are used only when the og: value is missing or
		// decodes to empty.
		if (metaTagMap.containsKey("og:description")) {
			description = htmlEntityDecode(metaTagMap.getValue("og:description"))
		}
		if (description.isEmpty() && metaTagMap.containsKey("twitter:description")) {
			description =
				htmlEntityDecode(metaTagMap.getValue("twitter:description"))
		}
		var thumbnailUrl = ""
		if (metaTagMap.containsKey("og:image")) {
			thumbnailUrl = htmlEntityDecode(metaTagMap.getValue("og:image"))
		}
		if (thumbnailUrl.isEmpty() && metaTagMap.containsKey("twitter:image")) {
			thumbnailUrl = htmlEntityDecode(metaTagMap.getValue("twitter:image"))
		}
		var title = ""
		if (metaTagMap.containsKey("og:title")) {
			title = htmlEntityDecode(metaTagMap.getValue("og:title"))
		}
		if (title.isEmpty() && metaTagMap.containsKey("twitter:title")) {
			title = htmlEntityDecode(metaTagMap.getValue("twitter:title"))
		}
		var authorId = ""
		if (metaTagMap.containsKey("og:url")) {
			val mediaUrl = htmlEntityDecode(metaTagMap.getValue("og:url"))
			val userOffMatcher = Pattern.compile("tiktok\\.com/@").matcher(mediaUrl)
			if (userOffMatcher.find()) {
				authorId = mediaUrl.substring(
					userOffMatcher.end(),
					mediaUrl.indexOf("/", userOffMatcher.end()).takeIf { it >= 0 } ?: mediaUrl.length
				)
			}
		}
		val mediaInfos = mutableListOf<MediaInfo>()
		// Between script and the whitespace before type there must be 2 to 200 characters, and .
		// does not cross line breaks, so the attributes must sit on one line with type last before
		// >.
		val scriptBeginPattern =
			Pattern.compile("<\\s*script.{2,200}\\s+type\\s*=\\s*\"application/json\"\\s*>")
		val scriptEndPattern = Pattern.compile("</\\s*script\\s*>")
		val jsonItems = ArrayList<JSONObject>()
		val scriptBeginMatcher = scriptBeginPattern.matcher(html)
		while (scriptBeginMatcher.find()) {
			var bodyStart = scriptBeginMatcher.end()
			var bodyEnd = -1
			// Each block ends at the first closing script tag after its opening tag; text that
			// does not parse as a JSON object is logged and skipped.
			val scriptEndMatcher = scriptEndPattern.matcher(html)
			if (scriptEndMatcher.find(bodyStart)) {
				bodyEnd = scriptEndMatcher.start()
				try {
					val jsonStr = html.substring(bodyStart, bodyEnd)
					val json = JSONObject(jsonStr)
					jsonItems.add(json)
				} catch (e: Throwable) {
					LogFacade.Debug.log("parseJavascriptData err $e")
				}
			}
		}
		// Only the first block having ItemList or ItemModule is used; with none, the raw-text
		// preloadList fallback below runs.
		val itemNode = jsonItems.firstOrNull {
			it.has("ItemList") || it.has("ItemModule")
		}

		if (itemNode != null) {
            // refer ItemList
            var videoId = ""
            val itemList = itemNode.optJSONObject("ItemList")
            val foryou: JSONObject? = itemList?.optJSONObject("foryou")
            val video: JSONObject? = itemList?.optJSONObject("video")
            // foryou is checked before video; when both exist only foryou is read.
            if (foryou != null) {
                val preloadList = foryou.optJSONArray("preloadList")
                // The id is the first preloadList entry's id; if that is missing or empty, the
                // first element of list is used, or of browserList only when list is absent, so an
                // empty list skips browserList.
                val nextItem = if (
                    (preloadList != null) &&
                    (0 < preloadList.length())
                ) preloadList.optJSONObject(0) else null
                videoId = nextItem?.optString("id") ?: ""
                if (videoId.isEmpty()) {
                    val nextItems = foryou.optJSONArray("list") ?: foryou.optJSONArray("browserList")
                    if (nextItems != null) {
                        if (!nextItems.isNull(0)) {
                            videoId = nextItems.getString(0)
                        }
                    }
                }
                LogFacade.Debug.log("TikTokMediaParser parser preloadList foryou $videoId , $preloadList")
            } else if (video != null) {
                val preloadList = video.optJSONArray("preloadList")
                val nextItem = if (
                    (preloadList != null) &&
                    (0 < preloadList.length())
                ) preloadList.optJSONObject(0) else null
                videoId = nextItem?.optString("id") ?: ""
                if (videoId.isEmpty()) {
                    val nextItems = video.optJSONArray("list") ?: video.optJSONArray("browserList")
                    if (nextItems != null) {
                        if (!nextItems.isNull(0)) {
                            videoId = nextItems.getString(0)
                        }
                    }
                }
                LogFacade.Debug.log("TikTokMediaParser parser preloadList video $videoId , $preloadList")
            }
            // ItemModule
            val itemModule = itemNode.optJSONObject("ItemModule")
            if (itemModule != null) {
                // Without an id, or without an ItemModule entry under it, nothing is added and
                // only meta data reaches the result.
                if ((videoId.isNotEmpty()) && itemModule.has(videoId)) {
                    val item = itemModule.optJSONObject(videoId)
                    if (item != null) {
                        if (item.has("desc")) {
                            val desc = item.optString("desc")
                            if (desc.isNotEmpty()) {
                                // desc replaces the meta description only when non-empty.
                                description = item.getString("desc")
                            }
                        }
                        // Shadows the meta title: nickname wins when that key exists, otherwise
                        // the meta title is kept.
                        val title = item.optString(
                            "nickname",
                            title
                        )
                        // Each inner call is the outer one's fallback, so the first present key
                        // among authorId, author and nickname wins, then the og:url author.
                        val authorName = item.optString(
                            "authorId", item.optString(
                                "author",
                                item.optString(
                                    "nickname",
                                    authorId
                                )
                            )
                        )
                        // avatarThumb becomes the MediaInfo's third argument, while the cover
                        // below goes into thumbnailUrl, which is also returned at result level.
                        val thumbnail = item.optString(
                            "avatarThumb", ""
                        )
                        val source = "${authorName}@${videoId}"
                        if (item.has("video")) {
                            val video = item.optJSONObject("video")
                            if (video != null) {
                                val videoUrl = htmlEntityDecode(
                                    video.optString(
                                        "downloadAddr",
                                        video.optString("playAddr")
                                    ).replace("\\u00", "%")
                                )
                                // Overwrites the meta image: originCover, then cover, then
                                // dynamicCover, and only then the earlier value.
                                thumbnailUrl = video.optString(
                                    "originCover", video.optString(
                                        "cover",
                                        video.optString(
                                            "dynamicCover",
                                            thumbnailUrl
                                        )
                                    )
                                )
                                // format first, then the extension MimeTypeMap finds in the URL,
                                // then mp4.
                                var fileExt = video.optString("format", "")
                                if (fileExt.isNullOrEmpty()) {
                                    fileExt =
                                        MimeTypeMap.getFileExtensionFromUrl(videoUrl)
                                    if (fileExt.isNullOrEmpty()) {
                                        fileExt = "mp4"
                                    }
                                }
                                // definition, else ratio, else empty text when both are absent.
                                val definition = video.optString("definition", video.optString("ratio"))
                                var width = 0
                                var height = 0
                                // Both keys must exist; otherwise both stay 0 and resolution stays
                                // empty.
                                if (video.has("width") && video.has("height")) {
                                    width = video.optInt("width")
                                    height = video.optInt("height")
                                }
                                val resolution = if ((width > 0) && (height > 0)) {
                                    "${width}x${height}"
                                } else ""
                                // A value ending in p is read as a height: 720p gives 720 and HD,
                                // 540p gives SD, and text such as xp counts as 0 and SD. Without
                                // the suffix the reported height decides, with the same 720
                                // cut-off.
                                val quality = if (definition.endsWith("p")) {
                                    val heightOfQuality =
                                        try {
                                            val heightStr = definition.substring(
                                                0, definition.lastIndexOf("p")
                                            )
                                            heightStr.toInt()
                                        } catch (e: Throwable) {
                                            0
                                        }
                                    if (heightOfQuality >= 720) "HD" else "SD"
                                } else {
                                    if (height >= 720) "HD" else "SD"
                                }
                                // Read as seconds and stored as milliseconds: 15 becomes 15000.
                                val duration = (video.optLong("duration", 0L) * 1000)
                                // fileName joins author and id with #, while source joins them
                                // with @.
                                val fileName = "$authorName#$videoId.$fileExt"
                                val mediaType = "video/$fileExt"
                                // The video URL goes in the sixth argument with the seventh empty;
                                // the audio entry below swaps these two.
                                mediaInfos.add(
                                    MediaInfo(
                                        fileName, title, thumbnail, description,
                                        "tiktok", videoUrl, "", mediaType,
                                        quality, resolution, thumbnailUrl,
                                        duration, -1, source
                                    )
                                )
                            }
                        }
                        if (item.has("music")) {
                            val music = item.optJSONObject("music")
                            if (music != null) {
                                val playUrl = music.optString("playUrl")
                                if (!playUrl.isNullOrEmpty()) {
                                    val audioUrl = htmlEntityDecode(
                                        playUrl.replace("\\u00", "%")
                                    )
                                    // UrlUtils.getExtension is tried first, then MimeTypeMap, then
                                    // mp3.
                                    var fileExt = UrlUtils.getExtension(
                                        audioUrl
                                    )
                                    if (fileExt.isNullOrEmpty()) {
                                        fileExt =
                                            MimeTypeMap.getFileExtensionFromUrl(audioUrl)
                                        if (fileExt.isNullOrEmpty()) {
                                            fileExt = "mp3"
                                        }
                                    }
                                    val duration = (music.optLong("duration", 0L) * 1000)
                                    val fileName = "$authorName#$videoId.$fileExt"
                                    val mediaType = "audio/$fileExt"
                                    // Audio entries carry empty quality and resolution but share
                                    // title, thumbnails and source with the video entry.
                                    mediaInfos.add(
                                        MediaInfo(
                                            fileName, title, thumbnail,
                                            description, "tiktok",
                                            "", audioUrl, mediaType,
                                            "", "", thumbnailUrl,
                                            duration, -1, source
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
			return MediaParserResult(
				mediaInfos = mediaInfos,
				thumbnailUrl = thumbnailUrl,
				priority = 1,
				timestamp = System.currentTimeMillis()
			)
		} else {
			// Only the first preloadList key in the raw HTML is used, matched case-insensitively,
			// and the slice runs from its [ to the first ] after it.
			val preloadListPattern =
				Pattern.compile("\"preloadList\"\\s*:\\s*\\[", Pattern.CASE_INSENSITIVE)
			val matcherPreloadList = preloadListPattern.matcher(html)
			if (matcherPreloadList.find()) {
				val beginOff = html.indexOf("[", matcherPreloadList.start())
				if (beginOff >= 0) {
					val endOff = html.indexOf("]", beginOff + 1)
					if (endOff >= 0) {
						val preloadList = html.substring(beginOff, endOff + 1)
						LogFacade.Debug.log("TikTokMediaParser $preloadList")
						try {
							val preloadListArray = JSONArray(preloadList)
							if (preloadListArray.length() > 0) {
								for (i in 0 until preloadListArray.length()) {
									// Each element is cast to JSONObject and needs url and id; a
									// non-object or missing key throws into the catch, which keeps
									// the entries added before it.
									val media = preloadListArray.get(i) as JSONObject
									val videoData =
										htmlEntityDecode(
											media.getString("url").replace("\\u00", "%")
										)
									var fileExt = MimeTypeMap.getFileExtensionFromUrl(videoData)
									if (fileExt.isNullOrEmpty()) {
										fileExt = "mp4"
									}
									// Here the og:url author fills source, file name and title,
									// with quality fixed at HD and duration at 0.
									val source = "${authorId}@${media.getString("id")}"
									val fileName = "${authorId}#${media.getString("id")}.$fileExt"
									val mediaType = "video/$fileExt"
									val videoItem =
										MediaInfo(
											fileName, authorId, "",
											description,
											"tiktok", videoData, "",
											mediaType, "HD", "",
											thumbnailUrl, 0, -1, source
										)
									mediaInfos.add(videoItem)
									LogFacade.Debug.log("TikTokMediaParser parser preloadList $videoData")
								}
							}
						} catch (e: Throwable) {
							LogFacade.Debug.log("TikTokMediaParser parser preloadList erro $e")
						}
					}
				}
			} else {
				LogFacade.Debug.log("TiktokMediaParser matcherPreloadList not match")
				// With no preloadList key the result omits thumbnailUrl, unlike a found key that
				// yields nothing, which still returns it.
				return MediaParserResult(
					mediaInfos = listOf(),
					priority = 1,
					timestamp = System.currentTimeMillis()
				)
			}
		}
		return MediaParserResult(
			mediaInfos = mediaInfos,
			thumbnailUrl = thumbnailUrl,
			priority = 1,
			timestamp = System.currentTimeMillis()
		)
	}
}
