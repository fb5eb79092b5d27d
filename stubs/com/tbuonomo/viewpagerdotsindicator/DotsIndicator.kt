// Stand-in for com.tbuonomo.viewpagerdotsindicator.DotsIndicator (dotsindicator, not served): a row
// of dots, one per page of the attached ViewPager2, the current one fully opaque.
package com.tbuonomo.viewpagerdotsindicator

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class DotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var pager: ViewPager2? = null
        private set

    init {
        orientation = HORIZONTAL
    }

    fun attachTo(viewPager2: ViewPager2) {
        pager = viewPager2
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                refreshSelection()
            }
        })
        viewPager2.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                refreshDots()
            }
        })
        refreshDots()
    }

    fun refreshDots() {
        removeAllViews()
        val count = pager?.adapter?.itemCount ?: 0
        // Dots use a fixed 8 dp size and a fixed grey, and attributes such as dotsColor and
        // dotsSize are not read, unlike the library.
        val size = (8 * resources.displayMetrics.density).toInt()
        for (i in 0 until count) {
            val dot = View(context)
            dot.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(0xFF757575.toInt())
            }
            dot.layoutParams = LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) }
            dot.setOnClickListener { pager?.currentItem = i }
            addView(dot)
        }
        refreshSelection()
    }

    private fun refreshSelection() {
        val current = pager?.currentItem ?: 0
        for (i in 0 until childCount) {
            // The current dot shows only by opacity (1 against 0.4); the library stretches its
            // width.
            getChildAt(i).alpha = if (i == current) 1f else 0.4f
        }
    }
}
