/*
 * Handles a settings row with a title and a switch, much like SettingsItemViewHolder, but gated on
 * the item's checked value. When checked is null, neither switch changes nor row taps update the
 * item or reach its listener. Otherwise a change is saved into the item and reported through q,
 * and a row tap flips the switch and then calls r.
 */
package app.ui.list

import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import com.appsflyer.R.id as AppsFlyerResourceIds

class ToggleViewHolder(
    val adapter: SettingsAdapter,
    itemView: View
) : BaseViewHolder(itemView), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    val titleText: TextView = itemView.findViewById(AppsFlyerResourceIds.title)
    val toggle: Switch = itemView.findViewById(AppsFlyerResourceIds.checkbox)

    init {
        toggle.setOnCheckedChangeListener(this)
        itemView.setOnClickListener(this)
    }

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        val position = bindingAdapterPosition
        // A null checked, as given by the five-argument SettingsItem constructor, means the item
        // keeps no switch state here.
        if (adapter.getItem(position).checked != null) {
            adapter.getItem(bindingAdapterPosition).checked = isChecked
            val listener = adapter.getItem(bindingAdapterPosition).listener
            listener?.q(bindingAdapterPosition, isChecked)
        }
    }

    override fun onClick(view: View?) {
        val position = bindingAdapterPosition
        if (adapter.getItem(position).checked != null) {
            // Flipping the switch fires onCheckedChanged, so q runs before r here too.
            toggle.isChecked = !toggle.isChecked
            adapter.getItem(bindingAdapterPosition).listener?.r()
        }
    }

}
