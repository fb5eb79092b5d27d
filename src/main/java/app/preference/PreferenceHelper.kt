package app.preference

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings file (dark mode, theme colour, language, Wi-Fi only, notifications, list
 * layout). The code reaches it under several names: getPreferences / preferences / getPrefs /
 * prefs with a context, `preferences` without one, and getBoolean for a single switch.
 */
object PreferenceHelper {

    /** The application context of the first caller, for the context-less [preferences]. */
    @Volatile
    private var appContext: Context? = null

    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences {
        if (appContext == null) {
            appContext = context.applicationContext ?: context
        }
        return context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun preferences(context: Context): SharedPreferences = getPreferences(context)

    @JvmStatic
    fun getPrefs(context: Context): SharedPreferences = getPreferences(context)

    @JvmStatic
    fun prefs(context: Context): SharedPreferences = getPreferences(context)

    @JvmStatic
    fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean =
        getPreferences(context).getBoolean(key, defaultValue)

    /** The same file, through the application context (MainActivity reads it first thing). */
    val preferences: SharedPreferences
        get() = getPreferences(checkNotNull(appContext) { "PreferenceHelper used before any context" })
}
