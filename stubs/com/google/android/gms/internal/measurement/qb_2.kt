// Stands in for a Firebase Analytics measurement flag group (shrunk qb_2): d.c supplies the
// flags, whose zza() answers the default, false.
package com.google.android.gms.internal.measurement

class qb_2 private constructor() {
    @JvmField
    val c = object : app.oauth.x1_2 {
        override fun zza(): Any? = sb_2.DEFAULT
    }

    companion object {
        @JvmField
        val d = qb_2()
    }
}

interface sb_2 {
    fun zza(): Any?

    companion object {
        val DEFAULT = object : sb_2 {
            override fun zza(): Any? = false
        }
    }
}
