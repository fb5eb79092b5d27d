// Stands in for a Firebase Analytics measurement flag holder (shrunk ga_2, not served): d.zza()
// gives the flags; every flag is off.
package com.google.android.gms.internal.measurement

class ga_2 {
    fun zza(): ga_2 = this

    fun zzc(): Boolean = false

    fun zzd(): Boolean = false

    fun zzn(): Boolean = false

    companion object {
        @JvmField
        val d = ga_2()
    }
}
