/*
 * Sends a fixed string as an OkHttp request body, taking the media type lazily from contentRef and
 * encoding the bytes with TextEncoding.CHARSET.
 */
package util

import okio.Buffer
import okio.BufferedSink
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import text.TextEncoding

class RequestBodyString(
    val contentRef : Lazy<String>,
    val content : String
) : RequestBody() {
    override fun contentType(): MediaType? {
        // An unparseable media type gives null instead of throwing.
        return contentRef.value.toMediaTypeOrNull()
    }

    override fun writeTo(sink: BufferedSink) {
        writeContent(sink, false)
    }

    override fun contentLength(): Long {
        return writeContent(null, true)
    }

    // Counting mode writes into a temporary buffer only to measure the byte length.
    fun writeContent(sink: BufferedSink?, counting: Boolean):Long {
        // In write mode the bytes go into the sink's own buffer and the method returns 0.
        val buffer = if (counting) Buffer() else sink!!.buffer()
        val contentBytes = content.toByteArray(TextEncoding.CHARSET)
        buffer.write(contentBytes, 0, contentBytes.size)
        // The length is the encoded byte count, not the character count, so multi-byte characters
        // count more than once.
        return if (counting) {
            buffer.size.also {
                buffer.clear()
            }
        }else
            0
    }
}
