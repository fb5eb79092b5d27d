package app.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.f0_2
import androidx.recyclerview.widget.RecyclerView
import com.all.social.video.downloader.R

/** Told the index of the theme colour picked in the settings list. */
interface ThemeColorListener {
    fun onThemeColorSelected(position: Int)
}

/**
 * Rows of the settings screen: the theme colour picker first, then the headers, switches, items
 * and sub-switches in the order they are added. A sub-switch row is disabled while its master
 * switch is off; the master tells it through a Boolean payload (true = disable).
 */
class SettingsAdapter(private val inflater: LayoutInflater) :
    RecyclerView.Adapter<BaseViewHolder>() {

    companion object {
        const val TYPE_THEME_PICKER = 0
        const val TYPE_ITEM = 1
        const val TYPE_SUB_SWITCH = 2
    }

    private val items = ArrayList<SettingsItem>()
    private val types = ArrayList<Int>()

    // Whether each row shows a switch; fixed when the row is added, since a tap on a plain item
    // also stores a checked value in its SettingsItem.
    private val hasSwitch = ArrayList<Boolean>()

    var themeColorListener: ThemeColorListener? = null

    init {
        add(TYPE_THEME_PICKER, SettingsItem(true, null, "", null, null))
    }

    fun getItem(position: Int): SettingsItem = items[position]

    private fun add(type: Int, item: SettingsItem) {
        items.add(item)
        types.add(type)
        hasSwitch.add(item.checked != null)
        notifyItemInserted(items.size - 1)
    }

    fun addHeader(title: String) {
        add(TYPE_ITEM, SettingsItem(true, null, title, null, null, null, true))
    }

    fun addItem(iconRes: Int?, title: String, desc: String?, listener: f0_2?) {
        add(TYPE_ITEM, SettingsItem(true, iconRes, title, desc, listener))
    }

    fun addSwitch(iconRes: Int?, title: String, checked: Boolean, listener: f0_2?) {
        add(TYPE_ITEM, SettingsItem(true, iconRes, title, null, checked, listener, false))
    }

    fun addSubSwitch(iconRes: Int?, title: String, checked: Boolean, listener: f0_2?, disabled: Boolean) {
        add(TYPE_SUB_SWITCH, SettingsItem(!disabled, iconRes, title, null, checked, listener, false))
    }

    /** Drops the rows of these titles (the upgrade rows once the user is premium). */
    fun removeRows(vararg titles: String) {
        for (i in items.indices.reversed()) if (items[i].title in titles) {
            items.removeAt(i); types.removeAt(i); hasSwitch.removeAt(i); notifyItemRemoved(i)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = types[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_THEME_PICKER ->
                ThemePickerViewHolder(this, inflater.inflate(R.layout.settings_theme_item, parent, false))
            TYPE_SUB_SWITCH ->
                ToggleViewHolder(this, inflater.inflate(R.layout.settings_sub_switch_item, parent, false))
            else ->
                SettingsItemViewHolder(this, inflater.inflate(R.layout.settings_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        val disabled = payloads.lastOrNull { it is Boolean } as Boolean?
        if (disabled != null) {
            val item = items[position]
            items[position] = SettingsItem(!disabled, item.iconRes, item.title, item.desc, item.checked,
                item.listener, item.titileBig)
        }
        onBindViewHolder(holder, position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is SettingsItemViewHolder -> {
                holder.titleBigText.visibility = if (item.titileBig) View.VISIBLE else View.GONE
                holder.titleBigText.text = item.title
                holder.titleText.visibility = if (item.titileBig) View.GONE else View.VISIBLE
                holder.titleText.text = item.title
                holder.descText.visibility = if (item.desc.isNullOrEmpty()) View.GONE else View.VISIBLE
                holder.descText.text = item.desc
                holder.iconView.visibility = if (item.iconRes != null) View.VISIBLE else View.GONE
                item.iconRes?.let { holder.iconView.setImageResource(it) }
                val checked = item.checked
                holder.toggle.visibility = if (hasSwitch[position]) View.VISIBLE else View.GONE
                // Set without the listener so binding does not count as a user change.
                holder.toggle.setOnCheckedChangeListener(null)
                holder.toggle.isChecked = checked == true
                holder.toggle.setOnCheckedChangeListener(holder)
                holder.itemView.isClickable = !item.titileBig
            }
            is ToggleViewHolder -> {
                holder.titleText.text = item.title
                holder.toggle.setOnCheckedChangeListener(null)
                holder.toggle.isChecked = item.checked == true
                holder.toggle.setOnCheckedChangeListener(holder)
                holder.toggle.isEnabled = item.enabled
                holder.itemView.isEnabled = item.enabled
                holder.titleText.isEnabled = item.enabled
            }
        }
    }
}
