// Stands in for ExoPlayer's util classes used by the player screen.
package com.google.android.exoplayer2.util

import android.os.Build
import android.util.Pair
import com.google.android.exoplayer2.trackselection.MappingTrackSelector

object Util {
    @JvmField
    val SDK_INT: Int = Build.VERSION.SDK_INT
}

fun interface ErrorMessageProvider<T : Throwable> {
    fun getErrorMessage(throwable: T): Pair<Int, String>
}

class EventLogger(val trackSelector: MappingTrackSelector?) {
    var attached = false
}
