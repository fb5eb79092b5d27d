/*
 * Data for one settings row. The toggle holders write checked back into it and call its listener.
 */
package app.ui.list

import androidx.compose.ui.platform.f0_2

class SettingsItem(
    @field:JvmField val enabled: Boolean,
    @field:JvmField val iconRes: Int?, @field:JvmField var title: String,
    @field:JvmField var desc: String?,
    @field:JvmField var checked: Boolean?,
    @field:JvmField val listener: f0_2?,
    @field:JvmField var titileBig: Boolean
) {
    /**
     * Leaves checked null and titileBig false, and ToggleViewHolder ignores toggles on rows whose
     * checked is null.
     */
    constructor(
        enabled: Boolean,
        iconRes: Int?,
        title: String,
        desc: String?,
        listener: f0_2?
    ) : this(enabled, iconRes, title, desc, null, listener, false)
}
