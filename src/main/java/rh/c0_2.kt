package rh

import okhttp3.Response
import okhttp3.ResponseBody

/** OkHttp's Response under its shrunk name. */
class c0_2(val response: Response) {
    /** code */
    val f: Int
        get() = response.code

    /** headers */
    val h: q_2
        get() = q_2(response.headers)

    /** body */
    val i: ResponseBody?
        get() = response.body

    /** isSuccessful */
    fun b(): Boolean = response.isSuccessful
}
