package util

import okio.Buffer as DataBuffer
import okio.BufferedSink as DataSink
import kotlin.Lazy as ValueHolder
import okhttp3.MediaType as ContentType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody as RequestPayload
import text.TextEncoding

class RequestBodyString(
    val contentRef : ValueHolder<String>,
    val content : String
) : RequestPayload() {
    override fun contentType(): ContentType? {
        // Parsed from the holder on every call.
        return contentRef.value.toMediaTypeOrNull()
    }

    override fun writeTo(sink: DataSink) {
        writeContent(sink, false)
    }

    override fun contentLength(): Long {
        // Encodes the whole content into a throwaway buffer just to measure it, so each request
        // encodes twice.
        return writeContent(null, true)
    }

    // Counting mode writes into a temporary buffer only to measure the byte length.
    fun writeContent(sink: DataSink?, counting: Boolean):Long {
        // Sink must be non-null outside counting mode.
        val buffer = if (counting) DataBuffer() else sink!!.buffer()
        val contentBytes = content.toByteArray(TextEncoding.CHARSET)
        buffer.write(contentBytes, 0, contentBytes.size)
        return if (counting) {
            buffer.size.also {
                buffer.clear()
            }
        }else
            0
    }
}
