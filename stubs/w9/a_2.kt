// Stands in for a shrunk Play services binder interface (not served) that the app's shrunk class
// com.applovin.exoplayer2.e.c.f names.
package w9

import android.os.IBinder

interface a_2 {
    class a_3(val binder: IBinder?) : a_2 {
        companion object {
            @JvmStatic
            fun y(binder: IBinder?): a_2 = a_3(binder)
        }
    }
}
