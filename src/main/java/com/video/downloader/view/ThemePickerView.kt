/*
 * Shows the theme colours as a grid of swatches that fits the screen width, and tracks which
 * swatch is selected. The init block works out the column count and spacing from the display size
 * and dimension resources. It then installs a grid layout manager, a row-spacing decoration and an
 * adapter that starts on the colour index saved under "pref_theme_color". A tap on a swatch moves
 * the adapter's selected index, reports the index to the optional ColorPickListener and rebinds
 * every item so only one check mark shows. Call setColorPickListener after construction, since the
 * listener lives on the adapter created in init.
 */
package com.video.downloader.view

import android.content.Context
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ColorPickListener
import util.ResourceUtils
import com.all.social.video.downloader.R
import util.ThemeColorUtils
import app.preference.PreferenceHelper

class ThemePickerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    init {
        val size: Int = context.resources.getDimensionPixelSize(R.dimen.theme_list_element_size)
        val edge: Int = context.resources.getDimensionPixelSize(R.dimen.settings_text_margin)
        val padding: Int = context.resources.getDimensionPixelSize(R.dimen.theme_pick_padding) + context.resources.getDimensionPixelSize(
            R.dimen.theme_pick_bg_padding
        )
        val defaultDisplay: Display =
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val point = Point()
        defaultDisplay.getSize(point)
        // The usable width is the full display width minus the settings margin on the left and
        // right.
        val availableWidth = point.x - (edge * 2)
        // Integer division drops any partial column. For example, a 1080 px display with a 48 px
        // edge and a 144 px swatch gives 984 px available and 984 / 144 = 6 columns.
        val columns = availableWidth / size
        // This is the leftover width per column once the swatch is placed: 984 / 6 - 144 = 20 px
        // in the example above.
        val horizontalSpacing = (availableWidth / columns) - size
        // Vertical gap between rows, scaled from the horizontal gap
        val decorationSpacing =
            ((((horizontalSpacing + padding) * 1.2f) - padding)).toInt()
        layoutManager = ThemeGridLayoutManager(context, columns)
        // This check keeps a second spacing decoration from being added, which would double the
        // row gaps.
        if (itemDecorationCount == 0) {
            addItemDecoration(ThemeSpacingDecoration(columns, decorationSpacing))
        }
        // The adapter is always a ThemePickItemAdapter, which is what setColorPickListener and the
        // view holder's click handler cast it to. A missing preference gives index 0, so the first
        // swatch is marked.
        adapter = ThemePickItemAdapter(
            PreferenceHelper.getPrefs(context).getInt("pref_theme_color", 0)
        )
    }

    fun setColorPickListener(listener: ColorPickListener?) {
        if (adapter != null) {
            (adapter as ThemePickItemAdapter).colorPickListener = listener
        }
    }

    /**
     * Only layout positions at or past spanCount get the offset. With 6 columns, positions 0 to 5
     * stay flush and position 6 (row two) gets the extra top gap.
     */
    inner class ThemeSpacingDecoration(val spanCount: Int, val spacing: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(
                outRect,
                view,
                parent,
                state
            )
            // Every row except the first gets extra top spacing
            if (parent.getChildLayoutPosition(view) >= spanCount) {
                outRect.top += spacing
            }
        }
    }

    inner class ThemeGridLayoutManager(context: Context, spanCount: Int) :
        GridLayoutManager(context, spanCount)

    /**
     * selectedIndex is the list position that shows the check mark. The list itself is
     * ResourceUtils.themePrimaryColors, and a position's index into that list is the value sent to
     * the listener.
     */
    inner class ThemePickItemAdapter(var selectedIndex: Int) : RecyclerView.Adapter<ViewHolder>() {
        var colorPickListener: ColorPickListener? = null
        override fun getItemCount(): Int {
            return ResourceUtils.themePrimaryColors.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            if (holder is ThemePickViewHolder) {
                val currentSelected = selectedIndex
                val color = ResourceUtils.themePrimaryColors[position]
                if (position == currentSelected) {
                    holder.selectedMark.visibility = View.VISIBLE
                } else {
                    holder.selectedMark.visibility = View.GONE
                }
                // SRC_ATOP keeps the drawable's own shape and alpha but paints it in the resolved
                // theme colour. A view with no background is left untinted.
                val background = holder.colorBackground.background
                background?.setColorFilter(
                    PorterDuffColorFilter(
                        ThemeColorUtils.resolveColor(
                            holder.itemView.context,
                            color
                        ), PorterDuff.Mode.SRC_ATOP
                    )
                )
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ThemePickViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.theme_picker,
                    parent,
                    false
                )
            )
        }

    }

    inner class ThemePickViewHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {
        val colorBackground: View = itemView.findViewById(R.id.theme_color_bg)!!
        val selectedMark: ImageView = view.findViewById(R.id.theme_selected_mark)!!

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * A click makes the tapped position the selection and notifies the listener before the
         * rebind.
         */
        override fun onClick(view: View?) {
            val adapter = bindingAdapter as ThemePickItemAdapter
            var position = bindingAdapterPosition
            // bindingAdapterPosition is negative while the holder is unbound, and the click is
            // then ignored; a larger index is clamped into the list range.
            if (position < 0) {
                return
            } else {
                if (position >= adapter.itemCount) {
                    position = adapter.itemCount - 1
                }
            }
            adapter.selectedIndex = position
            adapter.colorPickListener?.onColorPicked(position)
            // Rebinding every item is what clears the check mark on the previously selected
            // swatch, not just draws the new one.
            adapter.notifyDataSetChanged()
        }
    }
}
