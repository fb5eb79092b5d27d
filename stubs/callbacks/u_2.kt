// Stands in for a shrunk library class (the event store of a bundled analytics/transport library,
// not served) that the app's callback com.applovin.exoplayer2.a.p_2 names in a branch the app
// never runs: x() looks up a context id, g() gives the database.
package callbacks

import android.database.sqlite.SQLiteDatabase

abstract class u_2 {
    abstract fun g(): SQLiteDatabase

    /** A function from one value to another. */
    interface a_2<A, B> {
        fun apply(o1: A): B
    }

    companion object {
        @JvmStatic
        fun x(db: SQLiteDatabase, context: x6.s_2): Long? = null
    }
}
