// Stands in for FirebaseApp (shrunk ic.d_2): b() the default app, a() the not-deleted check,
// [a] the application context.
package ic

import android.content.Context

class d_2 private constructor(@JvmField val a: Context?) {

    fun a() {
    }

    companion object {
        private val instance by lazy {
            // The app's context, as Firebase's init provider would have recorded it.
            val app = try {
                Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
            } catch (e: Exception) {
                null
            }
            d_2(app)
        }

        @JvmStatic
        fun b(): d_2 = instance
    }
}
