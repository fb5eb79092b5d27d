/*
 * Links the theme picker inside a settings row to the adapter. The holder registers itself as the
 * picker's color listener once, when it is created, and forwards each picked color to the
 * adapter's themeColorListener.
 */
package app.ui.list

import android.view.View
import app.dialog.ColorPickListener
import com.all.social.video.downloader.R.id as ViewIds
import com.video.downloader.view.ThemePickerView

class ThemePickerViewHolder(
    val adapter: SettingsAdapter,
    itemView: View
) : BaseViewHolder(itemView), ColorPickListener {

    init {
        val themePickerView: ThemePickerView = itemView.findViewById(ViewIds.themes_list)
        themePickerView.setColorPickListener(this)
    }

    override fun onColorPicked(color: Int) {
        // The listener is read at pick time, so one set after this holder was made still receives
        // colors. With none set, the color is dropped.
        val themeColorListener = adapter.themeColorListener
        if (themeColorListener != null) {
            themeColorListener.onThemeColorSelected(color)
        }
    }
}
