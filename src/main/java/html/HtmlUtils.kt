package html

import android.text.Html
import android.text.Spanned

object HtmlUtils {
    /** Parses HTML text with the legacy (pre-N) spacing between blocks. */
    fun fromHtml(source: String): Spanned = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
}
