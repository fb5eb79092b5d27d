package util

import android.content.Context
import androidx.core.content.ContextCompat

/** Colour lookups for the theme: a colour resource id to its colour int. */
object ThemeColorUtils {

    @JvmStatic
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    @JvmStatic
    fun resolveColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
