package app.task

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import util.ResourceUtils

/**
 * Resources looked up by a name built at run time ("language_<code>_title", "flag_code_<code>"),
 * and the theme colours.
 */
object LanguageResources {
    /** Resource ids already resolved, by "<type>/<name>". */
    @JvmField
    val ids = HashMap<String, Int>()

    @JvmField
    val themePrimaryColors: IntArray = ResourceUtils.themePrimaryColors

    private fun id(context: Context, name: String, type: String): Int =
        ids.getOrPut("$type/$name") { context.resources.getIdentifier(name, type, context.packageName) }

    /** The string resource of that name, or the name itself when there is none. */
    @JvmStatic
    fun localizedText(context: Context, name: String): CharSequence {
        val id = id(context, name, "string")
        return if (id != 0) context.getText(id) else name
    }

    @JvmStatic
    fun localizedString(context: Context, name: String): String = localizedText(context, name).toString()

    /** The drawable of that name, or null when there is none. */
    @JvmStatic
    fun flagDrawable(context: Context, name: String): Drawable? {
        val id = id(context, name, "drawable")
        return if (id != 0) ContextCompat.getDrawable(context, id) else null
    }
}
