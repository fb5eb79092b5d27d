/*
 * Helpers for URLs and paths: last path segment, file extension, inserting query text before a
 * fragment, reading a stream to text, and a quiet file delete that swallows errors.
 */
package app.task

import android.text.TextUtils
import java.io.File
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringWriter
import java.nio.charset.Charset
import java.util.regex.Pattern

object UrlUtils {
    private val FILE_NAME_PATTERN = Pattern.compile(".*\\\\|/([^\\\\|/|?]*)\\??")

    @JvmStatic
    fun deleteFile(file: File) {
        try {
            if (file.exists()) {
                file.delete()
            }
        } catch (ignored: Throwable) {
        }
    }

    @JvmStatic
    fun getLastSegment(url: String): String {
        val m = FILE_NAME_PATTERN.matcher(url)
        var fileName = ""
        // Keeps the group of the last match. In "a/b/c.mp4?x" the matches capture "b" then
        // "c.mp4", so "c.mp4" is returned, and no match gives "".
        while (m.find()) {
            fileName = m.group(1)
        }
        return fileName
    }

    @JvmStatic
    fun getExtension(url: String): String {
        var url = url
        var ret = ""
        if (!TextUtils.isEmpty(url)) {
            val poundIndex: Int = url.indexOf('#')
            if (poundIndex > 0) {
                url = url.substring(0, poundIndex)
            }
            val queryIndex: Int = url.indexOf('?')
            if (queryIndex > 0) {
                url = url.substring(0, queryIndex)
            }
            val slashIndex: Int = url.lastIndexOf('/')
            if (slashIndex >= 0) {
                url = url.substring(slashIndex + 1)
            }
            if (!(url.length == 0) && Pattern.matches("[a-zA-Z_0-9\\.\\-\\(\\)\\%]+", url)) {
                val dotIndex: Int = url.lastIndexOf('.')
                if (dotIndex >= 0) {
                    ret = url.substring(dotIndex + 1)
                }
            }
        }
        return ret
    }

    @JvmStatic
    fun getFileExtension(url: String): String = getExtension(url)

    /**
     * Adds query text such as "?a=1" to the url, before any "#fragment". An empty url gives null.
     */
    @JvmStatic
    fun append(url: String?, query: String): String? {
        if (url.isNullOrEmpty()) {
            return null
        }
        val poundIndex = url.indexOf('#')
        // The query is inserted verbatim, so the caller supplies the '?' or '&'. For example,
        // "a?b#top" with "&c=1" becomes "a?b&c=1#top".
        return if (poundIndex >= 0) url.substring(0, poundIndex) + query + url.substring(poundIndex) else url + query
    }

    @JvmStatic
    fun getPathFileName(url: String): String {
        val filenameIndex: Int = url.lastIndexOf('/') + 1
        val querystringIndex: Int
        val fragmentIndex: Int
        val filenameEndIndex: Int = url.length
        querystringIndex = url.indexOf('?')
        val queryEndIndex: Int = if (querystringIndex == -1) {
            filenameEndIndex
        } else {
            querystringIndex
        }
        fragmentIndex = url.indexOf('#')
        // Takes the text after the last '/' up to the earlier of '?' and '#', so "a/b.mp4?x#y"
        // gives "b.mp4". A '?' or '#' before the last '/' puts the end before the start, and
        // substring throws.
        return url.substring(filenameIndex, Math.min(queryEndIndex, if (fragmentIndex == -1) filenameEndIndex else fragmentIndex))
    }

    @JvmStatic
    fun readStream(inputStream: InputStream, charset: Charset?): String {
        val sw = StringWriter()
        // A null charset means the platform default. A read error ends the loop early with the
        // text read so far, and closing the reader also closes the stream.
        val reader = InputStreamReader(inputStream, charset ?: Charset.defaultCharset())
        try {
            val chars = CharArray(4096)
            var count: Int
            while (reader.read(chars).also { count = it } > 0) {
                sw.write(chars, 0, count)
            }
        } catch (ignored: Exception) {
        } finally {
            reader.close()
        }
        return sw.toString()
    }
}
