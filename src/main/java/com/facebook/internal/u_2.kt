package com.facebook.internal

import android.content.Context

/** The shrunk name the bundled Facebook SDK code calls [Utility] by. */
object u_2 {
    @JvmStatic
    fun s(): Boolean = Utility.isDataProcessingRestricted

    @JvmStatic
    fun j(context: Context): String = Utility.getAppName(context)

    @JvmStatic
    fun x(tag: String, e: Exception) = Utility.logd(tag, e)
}
