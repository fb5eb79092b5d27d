// Stand-in for Retrofit's Response, as Twitter Kit's services return it; Retrofit is not served.
// raw() is the OkHttp response, body() the parsed body on success, errorBody() the error body
// otherwise.
package retrofit2

import okhttp3.ResponseBody

class Response<T>(
    private val rawResponse: okhttp3.Response,
    private val parsedBody: T?,
    private val errorResponseBody: ResponseBody?,
) {
    fun raw(): okhttp3.Response = rawResponse

    fun body(): T? = parsedBody

    fun errorBody(): ResponseBody? = errorResponseBody
}
