// Stand-in for Retrofit's Call as Twitter Kit's services return it (Retrofit is not served): d runs
// the request on the calling thread, like execute.
package ri

class Call<T>(private val request: () -> r_2<T>) {
    /** execute */
    fun d(): r_2<T> = request()
}
