/*
 * Adapts an OkHttp callback to one (code, body) lambda: transport failures report 404 with an
 * empty body, non-200 responses report their own code with an empty body, and 200 responses report
 * the body text.
 */
package util

import app.logging.AppLogger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import streams.StreamUtils

class NetworkCallback(val callback: ((code: Int, body: String?) -> Unit)?) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        AppLogger.LogFacade.debug("NetworkUtils post err : $e")
        this.callback?.invoke(404, "")
    }

    override fun onResponse(call: Call, response: Response) {
        val result = response.toString()
        val statusCode = response.code
        AppLogger.LogFacade.debug("NetworkUtils post onResponse : $result , $statusCode")
        if (statusCode == 200) {
            // With a null body a 200 response never invokes the callback; a read error yields an
            // empty string instead.
            response.body?.source()?.inputStream()?.run {
                val text = kotlin.runCatching {
                    StreamUtils.readString(this)
                }.getOrElse {
                    ""
                }
                callback?.invoke(statusCode, text)
            }
        } else {
            callback?.invoke(statusCode, "")
        }
    }
}
