package u5

import com.facebook.GraphRequest
import com.facebook.GraphResponse

/** The shrunk name of [GraphRequest]; [b_2] is its callback, handed the response as [p_2]. */
class j_2 {
    interface b_2 : GraphRequest.Callback {
        fun a(response: p_2)

        override fun onCompleted(response: GraphResponse) = a(p_2(response))
    }
}

/** A [GraphResponse] under its shrunk name: [d] the error, [a] the JSON body. */
class p_2(val response: GraphResponse) {
    @JvmField
    val d = response.error

    @JvmField
    val a = response.jsonObject
}
