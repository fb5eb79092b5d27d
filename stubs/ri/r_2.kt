// Stand-in for Retrofit's Response (shrunk name r_2), as Twitter Kit's services return it;
// Retrofit is not served. a is the raw OkHttp response, b the parsed body on success, c the error
// body otherwise.
package ri

import okhttp3.Response
import okhttp3.ResponseBody

class r_2<T>(
    @JvmField val a: Response,
    @JvmField val b: T?,
    @JvmField val c: ResponseBody?,
)
