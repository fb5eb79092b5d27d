/*
 * Ties a settings row's switch to its SettingsItem in the adapter. A switch change stores the new
 * state in the item and passes the position and state to the item's listener through q. A tap on
 * the row flips the switch, which runs that same change path, and then calls r.
 */
package app.ui.list

import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import com.all.social.video.downloader.R.id as ViewIds
import com.appsflyer.R.id as AppsFlyerResourceIds

class SettingsItemViewHolder(val adapter: SettingsAdapter, view: View) :
    BaseViewHolder(view), View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    val descText: TextView = itemView.findViewById(ViewIds.desc)
    val iconView: ImageView = itemView.findViewById(AppsFlyerResourceIds.icon)
    val titleBigText: TextView = itemView.findViewById(ViewIds.titleBig)
    val titleText: TextView = itemView.findViewById(AppsFlyerResourceIds.title)
    val toggle: Switch = itemView.findViewById(AppsFlyerResourceIds.checkbox)

    init {
        toggle.setOnCheckedChangeListener(this)
        itemView.setOnClickListener(this)
    }

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        val position = bindingAdapterPosition
        // The item is updated before the listener runs, so the listener already sees the new
        // checked value.
        adapter.getItem(position).checked = isChecked
        val listener = adapter.getItem(bindingAdapterPosition).listener
        listener?.q(bindingAdapterPosition, isChecked)
    }

    override fun onClick(view: View?) {
        // Setting a different isChecked fires onCheckedChanged, so a row tap calls the listener's
        // q before r.
        toggle.isChecked = !toggle.isChecked
        val listener = adapter.getItem(bindingAdapterPosition).listener
        listener?.r()
    }
}
