// Stands in for the four video sites the parsers fetch (Facebook, Instagram, TikTok, Twitter and
// its API), which are not reachable here. A loopback HTTP server that serves, from the posts in
// catalogue.txt beside this file, the pages and JSON in the shapes the parsers read, and media
// files with Content-Length and Range. The site comes first in the path, so the app's whole-string
// site checks accept the links as they are: http://127.0.0.1:PORT/www.facebook.com/watch/?v=ID.
package sites

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.Random
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

class SiteServer private constructor(private val server: HttpServer, val posts: List<Post>) {

    /** One catalogue line. qualities are "WxH" sizes, best first. */
    data class Post(
        val site: String, val id: String, val author: String, val caption: String,
        val qualities: List<String>, val media: String
    )

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"
    /** What the Twitter API host setting must hold to reach this server. */
    val twitterApiBase: String get() = "$baseUrl/api.twitter.com"

    private val mediaDir = Files.createTempDirectory("site-server").toFile()
    private val guestTokens = HashSet<String>()

    /** The link a user would paste for a catalogue post. */
    fun url(site: String, id: String): String {
        val post = find(site, id)
        return when (site) {
            "facebook" -> "$baseUrl/www.facebook.com/watch/?v=$id"
            "instagram" -> "$baseUrl/www.instagram.com/p/$id/"
            "tiktok" -> "$baseUrl/www.tiktok.com/@${post?.author}/video/$id"
            "twitter" -> "$baseUrl/twitter.com/${post?.author}/status/$id"
            else -> throw IllegalArgumentException(site)
        }
    }

    fun stop() {
        server.stop(0)
        (server.executor as? ExecutorService)?.shutdown()
        mediaDir.deleteRecursively()
        if (System.getProperty(TWITTER_API_PROPERTY) == twitterApiBase) System.clearProperty(TWITTER_API_PROPERTY)
    }

    private fun find(site: String, id: String?) = posts.firstOrNull { it.site == site && it.id == id }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.rawPath
            val query = ex.requestURI.rawQuery ?: ""
            val host = path.removePrefix("/").substringBefore('/')
            val rest = path.removePrefix("/$host")
            when {
                host == "media" -> serveMedia(ex, rest.removePrefix("/"))
                host == "api.twitter.com" -> twitterApi(ex, rest)
                host.endsWith("facebook.com") || host.startsWith("fb.") -> {
                    val id = Regex("(?:^|&)v=(\\d+)").find(query)?.groupValues?.get(1)
                        ?: Regex("\\d{5,}").findAll(rest).lastOrNull()?.value
                    val post = find("facebook", id)
                    if (post == null) send(ex, 404, "text/html", "<html><body>Not found</body></html>")
                    else send(ex, 200, "text/html; charset=utf-8", facebookPage(post))
                }
                host.endsWith("instagram.com") -> {
                    // The post path answers with GraphQL-style JSON whatever the query string
                    // holds, while instagram.com serves an HTML page to a plain request for it.
                    val post = find("instagram", Regex("/(?:p|reel|tv)/([\\w-]+)").find(rest)?.groupValues?.get(1))
                    if (post == null) send(ex, 404, "application/json", "{\"message\":\"Page not found\",\"status\":\"fail\"}")
                    else send(ex, 200, "application/json; charset=utf-8", instagramJson(post))
                }
                host.endsWith("tiktok.com") -> {
                    val post = find("tiktok", Regex("/video/(\\d+)").find(rest)?.groupValues?.get(1))
                    // Both cookies carry the same fixed values on every response, where tiktok.com
                    // issues values per visitor.
                    ex.responseHeaders.add("Set-Cookie", "tt_webid_v2=${port}0001; path=/; domain=.tiktok.com")
                    ex.responseHeaders.add("Set-Cookie", "ttwid=1%7Csample; path=/; domain=.tiktok.com")
                    if (post == null) send(ex, 404, "text/html", "<html><body>Video currently unavailable</body></html>")
                    else send(ex, 200, "text/html; charset=utf-8", tiktokPage(post))
                }
                host.endsWith("twitter.com") -> {
                    // Status links answer as twitter.com does today: a redirect to x.com.
                    ex.responseHeaders.add("Location", "$baseUrl/x.com$rest")
                    send(ex, 301, "text/html", "")
                }
                host == "x.com" -> send(ex, 200, "text/html", "<html><head><title>X</title></head><body></body></html>")
                else -> send(ex, 404, "text/plain", "no such site: $host")
            }
        } catch (t: Throwable) {
            try { send(ex, 500, "text/plain", t.toString()) } catch (ignored: Throwable) { }
        } finally {
            ex.close()
        }
    }

    private fun send(ex: HttpExchange, code: Int, type: String, body: String) {
        val bytes = body.toByteArray()
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    private fun media(post: Post, tag: String, ext: String) = "$baseUrl/media/${post.site}-${post.id}-$tag.$ext"
    private fun thumb(post: Post) = media(post, "thumb", "jpg")
    private fun avatar(post: Post) = media(post, "avatar", "jpg")
    private fun height(size: String) = size.substringAfter('x').toInt()
    /**
     * Every generated clip and every reported duration is this same 3 seconds, whatever post it
     * stands for, while the real sites report each video's own length.
     */
    private val duration = 3

    private fun facebookPage(post: Post): String {
        if (post.media == "login") {
            return "<!DOCTYPE html><html><head><title id=\"pageTitle\">Log in or sign up to view</title>" +
                "<meta name=\"description\" content=\"See posts, photos and more on Facebook.\" />" +
                "</head><body><form id=\"login_form\" action=\"/login/\"></form>" +
                "<a href=\"/r.php?r=101&amp;locale=en_US\">Create new account</a></body></html>"
        }
        val slug = post.author.replace(" ", "")
        val pageUrl = "https://www.facebook.com/$slug/videos/${post.id}/"
        val ldJson = "{\"@context\":\"https://schema.org\",\"@type\":\"SocialMediaPosting\"," +
            "\"identifier\":${json("${post.id}:0")},\"articleBody\":${json(post.caption)}," +
            "\"author\":{\"@type\":\"Person\",\"name\":${json(post.author)},\"image\":${json(avatar(post))}," +
            "\"identifier\":${json(slug)}}," +
            "\"video\":{\"@type\":\"VideoObject\",\"thumbnailUrl\":${json(thumb(post))},\"duration\":\"PT${duration}S\"}}"
        val formats = when (post.media) {
            "dash" -> {
                // The manifest sits in a script as a JS string: \u003C for '<', \/ for '/', \" for '"'.
                val video = post.qualities.joinToString("") { q ->
                    "<Representation id=\"${post.id}v${height(q)}\" mimeType=\"video/mp4\" codecs=\"avc1.64001F\" " +
                        "width=\"${q.substringBefore('x')}\" height=\"${height(q)}\" bandwidth=\"${height(q) * 1000}\" " +
                        "FBQualityClass=\"${if (height(q) >= 720) "hd" else "sd"}\" FBQualityLabel=\"${height(q)}p\">" +
                        "<BaseURL>${media(post, "$q-v", "mp4")}</BaseURL></Representation>"
                }
                val mpd = "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" minBufferTime=\"PT1.500S\" type=\"static\" " +
                    "mediaPresentationDuration=\"PT$duration.000S\" profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\">" +
                    "<Period duration=\"PT$duration.000S\">" +
                    "<AdaptationSet segmentAlignment=\"true\" subsegmentAlignment=\"true\">$video</AdaptationSet>" +
                    "<AdaptationSet segmentAlignment=\"true\">" +
                    "<Representation id=\"${post.id}a\" mimeType=\"audio/mp4\" codecs=\"mp4a.40.2\" " +
                    "audioSamplingRate=\"44100\" bandwidth=\"64000\"><AudioChannelConfiguration " +
                    "schemeIdUri=\"urn:mpeg:dash:23003:3:audio_channel_configuration:2011\" value=\"2\"/>" +
                    "<BaseURL>${media(post, "audio", "m4a")}</BaseURL></Representation></AdaptationSet></Period></MPD>"
                val escaped = mpd.replace("\"", "\\\"").replace("/", "\\/").replace("<", "\\u003C")
                "<script type=\"application/json\" data-sjs>{\"require\":[[\"VideoPlayer\",{\"video_id\":\"${post.id}\"," +
                    "\"dash_manifest\":\"$escaped\"}]]}</script>"
            }
            "progressive" -> "<script>requireLazy([\"VideoConfig\"],function(c){c.loadVideo({video_id:\"${post.id}\"," +
                "hd_src:\"${media(post, post.qualities.first(), "mp4")}\"," +
                "\"sd_src\":\"${media(post, post.qualities.last(), "mp4")}\"})});</script>"
            else -> ""
        }
        return "<!DOCTYPE html><html><head><title id=\"pageTitle\">${html(post.author)} | Facebook</title>" +
            "<meta name=\"description\" content=\"${html(post.caption)}\" />" +
            "<meta property=\"og:title\" content=\"${html(post.caption)}\" />" +
            "<meta property=\"og:image\" content=\"${thumb(post)}\" />" +
            "<meta property=\"og:url\" content=\"$pageUrl\" />" +
            "<meta name=\"twitter:player\" content=\"https://www.facebook.com/video/embed?video_id=${post.id}\" />" +
            "<script type=\"application/ld+json\" nonce=\"\">$ldJson</script>" +
            "</head><body><div id=\"content\"></div>$formats</body></html>"
    }

    private fun instagramJson(post: Post): String {
        val size = post.qualities.firstOrNull() ?: "1080x1080"
        val video = if (post.media == "none") "\"is_video\":false," else
            "\"is_video\":true,\"video_url\":${json(media(post, size, "mp4"))},\"video_duration\":$duration.0,"
        return "{\"graphql\":{\"shortcode_media\":{\"__typename\":\"${if (post.media == "none") "GraphImage" else "GraphVideo"}\"," +
            "\"id\":\"${post.id.hashCode().toLong() and 0xffffffffL}\",\"shortcode\":${json(post.id)}," +
            "\"dimensions\":{\"height\":${height(size)},\"width\":${size.substringBefore('x')}}," +
            "\"display_url\":${json(thumb(post))}," +
            "\"display_resources\":[{\"src\":${json(thumb(post))},\"config_width\":640,\"config_height\":640}]," +
            video + "\"owner\":{\"id\":\"${post.author.hashCode().toLong() and 0xffffffffL}\",\"username\":${json(post.author)}," +
            "\"profile_pic_url\":${json(avatar(post))}}," +
            "\"edge_media_to_caption\":{\"edges\":[{\"node\":{\"text\":${json(post.caption)}}}]}}}}"
    }

    private fun tiktokPage(post: Post): String {
        val size = post.qualities.firstOrNull() ?: "720x1280"
        val (w, h) = size.substringBefore('x').toInt() to height(size)
        val item = "{\"id\":\"${post.id}\",\"desc\":${json(post.caption)},\"createTime\":\"1700000000\"," +
            "\"nickname\":${json(post.author)},\"author\":${json(post.author)}," +
            "\"authorId\":\"${post.author.hashCode().toLong() and 0xffffffffL}\",\"avatarThumb\":${json(avatar(post))}" +
            (if (post.media == "none") "" else ",\"video\":{\"id\":\"${post.id}\",\"width\":$w,\"height\":$h,\"duration\":$duration," +
                "\"ratio\":\"${minOf(w, h)}p\",\"definition\":\"${minOf(w, h)}p\",\"format\":\"mp4\"," +
                "\"cover\":${json(thumb(post))},\"originCover\":${json(thumb(post))}," +
                "\"playAddr\":${json(media(post, size, "mp4"))},\"downloadAddr\":${json(media(post, size, "mp4"))}}," +
                "\"music\":{\"id\":\"${post.id}1\",\"title\":\"original sound\"," +
                "\"playUrl\":${json(media(post, "audio", "m4a"))},\"duration\":$duration}") + "}"
        val state = "{\"ItemList\":{\"video\":{\"list\":[\"${post.id}\"],\"browserList\":[\"${post.id}\"]," +
            "\"preloadList\":[{\"url\":${json(media(post, size, "mp4"))},\"id\":\"${post.id}\"}]}}," +
            "\"ItemModule\":{\"${post.id}\":$item}}"
        return "<!DOCTYPE html><html><head><title>${html(post.caption)} | TikTok</title>" +
            "<meta property=\"og:title\" content=\"${html(post.author)} on TikTok\" />" +
            "<meta property=\"og:description\" content=\"${html(post.caption)}\" />" +
            "<meta property=\"og:image\" content=\"${thumb(post)}\" />" +
            "<meta property=\"og:url\" content=\"https://www.tiktok.com/@${post.author}/video/${post.id}\" />" +
            "</head><body><div id=\"app\"></div>" +
            "<script id=\"SIGI_STATE\" type=\"application/json\">$state</script></body></html>"
    }

    private fun twitterApi(ex: HttpExchange, path: String) {
        val json = "application/json; charset=utf-8"
        // Any value after "Bearer " is accepted here, while the real API rejects a bearer token it
        // does not recognise with this same error 89.
        if (ex.requestHeaders.getFirst("Authorization")?.startsWith("Bearer ") != true) {
            return send(ex, 401, json, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}")
        }
        if (path == "/1.1/guest/activate.json") {
            if (ex.requestMethod != "POST") {
                return send(ex, 405, json, "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}")
            }
            val token = "${port}${synchronized(guestTokens) { guestTokens.size + 1 }}0000000000001"
            synchronized(guestTokens) { guestTokens.add(token) }
            return send(ex, 200, json, "{\"guest_token\":\"$token\"}")
        }
        val id = Regex("^/1\\.1/statuses/show/(\\d+)\\.json$").find(path)?.groupValues?.get(1)
            ?: return send(ex, 404, json, "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}")
        if (synchronized(guestTokens) { ex.requestHeaders.getFirst("x-guest-token") !in guestTokens }) {
            return send(ex, 403, json, "{\"errors\":[{\"code\":239,\"message\":\"Bad guest token.\"}]}")
        }
        val post = find("twitter", id)
            ?: return send(ex, 404, json, "{\"errors\":[{\"code\":144,\"message\":\"No status found with that ID.\"}]}")
        // The t.co link is the last ten digits of the id and leads nowhere on this server, unlike
        // a t.co short link, which redirects.
        val link = "https://t.co/${post.id.takeLast(10)}"
        val text = "${post.caption} $link"
        val media = if (post.media == "none") "" else {
            val variants = post.qualities.mapIndexed { i, q ->
                "{\"bitrate\":${2176000 shr i},\"content_type\":\"video/mp4\",\"url\":${json(media(post, q, "mp4") + "?tag=12")}}"
            } + "{\"content_type\":\"application/x-mpegURL\",\"url\":${json("$baseUrl/media/${post.site}-${post.id}.m3u8?tag=12")}}"
            ",\"extended_entities\":{\"media\":[{\"id\":${post.id.dropLast(1)}9,\"id_str\":\"${post.id.dropLast(1)}9\"," +
                "\"indices\":[${post.caption.length + 1},${text.length}],\"media_url\":${json(thumb(post))}," +
                "\"media_url_https\":${json(thumb(post))},\"url\":\"$link\",\"display_url\":\"pic.twitter.com/sample\"," +
                "\"expanded_url\":\"https://twitter.com/${post.author}/status/${post.id}/video/1\",\"type\":\"video\"," +
                "\"video_info\":{\"aspect_ratio\":[16,9],\"duration_millis\":${duration * 1000}," +
                "\"variants\":[${variants.joinToString(",")}]}}]}"
        }
        val userId = post.author.hashCode().toLong() and 0xffffffffL
        send(ex, 200, json, "{\"created_at\":\"Wed Dec 16 10:00:00 +0000 2026\",\"id\":${post.id},\"id_str\":\"${post.id}\"," +
            "\"full_text\":${json(text)},\"text\":${json(text)},\"truncated\":false," +
            "\"display_text_range\":[0,${post.caption.length}]," +
            "\"entities\":{\"hashtags\":[],\"symbols\":[],\"user_mentions\":[],\"urls\":[]}" +
            media + ",\"user\":{\"id\":$userId,\"id_str\":\"$userId\",\"name\":${json(post.author)}," +
            "\"screen_name\":${json(post.author)},\"profile_image_url\":${json(avatar(post))}," +
            "\"profile_image_url_https\":${json(avatar(post))}},\"is_quote_status\":false}")
    }

    /** Serves a generated media file with Content-Length, honouring a single Range. */
    private fun serveMedia(ex: HttpExchange, name: String) {
        val post = posts.firstOrNull { name.startsWith("${it.site}-${it.id}-") }
        if (post == null || name.contains('/') || !Regex("[\\w.-]+\\.(mp4|m4a|jpg)").matches(name)) {
            return send(ex, 404, "text/plain", "not found")
        }
        val file = mediaFile(name)
        val total = file.length()
        val range = Regex("bytes=(\\d*)-(\\d*)").matchEntire(ex.requestHeaders.getFirst("Range") ?: "")
        var from = 0L
        var to = total - 1
        if (range != null) {
            val (a, b) = range.destructured
            if (a.isEmpty()) from = maxOf(0L, total - (b.toLongOrNull() ?: 0L))
            else { from = a.toLong(); if (b.isNotEmpty()) to = minOf(b.toLong(), total - 1) }
            if (from >= total || from > to) {
                ex.responseHeaders.set("Content-Range", "bytes */$total")
                return send(ex, 416, "text/plain", "")
            }
            ex.responseHeaders.set("Content-Range", "bytes $from-$to/$total")
        }
        val length = to - from + 1
        val h = ex.responseHeaders
        h.set("Content-Type", when (name.substringAfterLast('.')) { "mp4" -> "video/mp4"; "m4a" -> "audio/mp4"; else -> "image/jpeg" })
        h.set("Accept-Ranges", "bytes")
        h.set("ETag", "\"${name.hashCode()}-$total\"")
        h.set("Content-Length", length.toString())
        val code = if (range != null) 206 else 200
        if (ex.requestMethod == "HEAD") return ex.sendResponseHeaders(code, -1)
        ex.sendResponseHeaders(code, length)
        file.inputStream().use { input ->
            input.skip(from)
            val out = ex.responseBody
            val buf = ByteArray(16384)
            var left = length
            while (left > 0) {
                val n = input.read(buf, 0, minOf(buf.size.toLong(), left).toInt())
                if (n < 0) break
                out.write(buf, 0, n)
                left -= n
            }
            out.close()
        }
    }

    /**
     * Makes a media file once and keeps it in the temp dir: a real tiny MP4/M4A by Debian's ffmpeg
     * when it is installed (names ending "-v.mp4" get no audio track), else generated bytes.
     */
    @Synchronized
    private fun mediaFile(name: String): File {
        val file = File(mediaDir, name)
        if (file.length() > 0) return file
        val size = Regex("(\\d+)x(\\d+)").find(name)?.value ?: "320x240"
        if (name.endsWith(".jpg")) {
            val (w, h) = if (name.contains("-avatar")) 96 to 96 else 320 to 180
            val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
            val g = image.createGraphics()
            // Thumbnails and avatars are one flat colour taken from the name's hash, at fixed
            // sizes of 320x180 and 96x96, not pictures from the post.
            g.color = Color(name.hashCode() or 0x404040)
            g.fillRect(0, 0, w, h)
            g.dispose()
            ImageIO.write(image, "jpg", file)
            return file
        }
        val video = listOf("-f", "lavfi", "-i", "testsrc=size=$size:rate=15:duration=$duration")
        val audio = listOf("-f", "lavfi", "-i", "sine=frequency=440:duration=$duration")
        val h264 = listOf("-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p")
        val aac = listOf("-c:a", "aac", "-b:a", "48k")
        // All media is synthetic: an ffmpeg test pattern and sine tone at the size named in the
        // file name, or random bytes when that fails, never the video a real site would serve.
        val args = when {
            name.endsWith(".m4a") -> audio + aac
            name.endsWith("-v.mp4") -> video + h264
            else -> video + audio + h264 + aac + "-shortest"
        }
        val tmp = File(mediaDir, "tmp-$name")
        try {
            val command = listOf("ffmpeg", "-y", "-loglevel", "error") + args + listOf("-movflags", "+faststart", tmp.path)
            val process = ProcessBuilder(command)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
            if (process.waitFor(60, TimeUnit.SECONDS) && process.exitValue() == 0 && tmp.length() > 0) {
                tmp.renameTo(file)
                return file
            }
            process.destroy()
        } catch (e: Exception) {
        }
        tmp.delete()
        // No ffmpeg: bytes that only have to arrive intact
        val bytes = ByteArray(48 * 1024 + (name.hashCode() and 0xfff))
        Random(name.hashCode().toLong()).nextBytes(bytes)
        file.writeBytes(bytes)
        return file
    }

    companion object {
        /** The setting the Twitter parser reads for its API host (default https://api.twitter.com). */
        const val TWITTER_API_PROPERTY = "twitter.api.base"

        /**
         * Starts on a free loopback port. The catalogue is the sites.catalogue property, or
         * stubs/sites/catalogue.txt under the working directory (the project root under Maven);
         * [port] 0 takes a free one.
         */
        @JvmStatic
        @JvmOverloads
        fun start(catalogue: File = File(System.getProperty("sites.catalogue") ?: "stubs/sites/catalogue.txt"), port: Int = 0): SiteServer {
            val posts = catalogue.readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.map { line ->
                val f = line.split('|').map { it.trim() }
                Post(f[0], f[1], f[2], f[3], f[4].split(',').map { it.trim() }.filter { it.contains('x') }, f[5])
            }
            val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
            val site = SiteServer(http, posts)
            http.createContext("/") { site.handle(it) }
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "site-server").apply { isDaemon = true } }
            http.start()
            System.setProperty(TWITTER_API_PROPERTY, site.twitterApiBase)
            return site
        }

        private fun json(s: String): String {
            val b = StringBuilder("\"")
            for (c in s) when {
                c == '"' || c == '\\' -> b.append('\\').append(c)
                c < ' ' || c == '<' || c == '>' || c == '&' -> b.append(String.format("\\u%04x", c.code))
                else -> b.append(c)
            }
            return b.append('"').toString()
        }

        private fun html(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
    }
}
