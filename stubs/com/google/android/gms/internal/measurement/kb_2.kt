// Stands in for a Firebase Analytics measurement flag holder (not served): every flag is off.
package com.google.android.gms.internal.measurement

class kb_2 {
    fun zza(): kb_2 = this

    fun zzc(): Boolean = false

    companion object {
        @JvmField
        val d = kb_2()
    }
}
