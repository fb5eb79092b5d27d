package clipboard

import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {
    /** The text of the clipboard's first item, or null when the clipboard is empty or unreadable. */
    @JvmStatic
    fun getClipboardText(context: Context): CharSequence? {
        return try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = clipboard.primaryClip ?: return null
            if (clip.itemCount == 0) null else clip.getItemAt(0).coerceToText(context)
        } catch (e: Throwable) {
            null
        }
    }
}
