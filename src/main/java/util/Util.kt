/*
 * Holds the device's Android API level, read once when Util is first used.
 */
package util

import android.os.Build

object Util {

    @JvmField
    val SDK_INT: Int = Build.VERSION.SDK_INT
}
