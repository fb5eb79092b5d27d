// Stands in for a Firebase Analytics measurement flag holder (not served): every flag is off.
package com.google.android.gms.internal.measurement

class bb_2 {
    @JvmField
    val c = Supplier()

    class Supplier {
        fun zza(): Any = cb_2()
    }

    companion object {
        @JvmField
        val d = bb_2()
    }
}

class cb_2 {
    fun zzb(): Boolean = false
}
