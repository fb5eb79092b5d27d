// Stand-in for Retrofit's Call as Twitter Kit's services return it (Retrofit is not served):
// execute runs the request on the calling thread.
package retrofit2

class Call<T>(private val request: () -> Response<T>) {
    fun execute(): Response<T> = request()
}
