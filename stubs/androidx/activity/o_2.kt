// Stands in for Play Core SplitCompat's check of an installed split (shrunk o_2, not served): the
// dex file must exist.
package androidx.activity

import java.io.File

class o_2 {
    fun a(dexPath: File): Boolean = dexPath.exists()
}
