// Stands in for Firebase Analytics' network response callbacks (not served): the response of an
// upload, with its code, error, body and headers.
package app.oauth

interface ResponseListener {
    fun log(tag: String?, i: Int, th: Throwable?, data: ByteArray?, z: Map<*, *>?)
}

interface ResponseHandler {
    fun onResponse(tag: String?, code: Int, error: Throwable?, data: ByteArray?, headers: Map<*, *>?)
}
