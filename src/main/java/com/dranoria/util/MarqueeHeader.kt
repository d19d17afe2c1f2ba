/*
 * Shows one row of a ListAdapter as a header, with that row's view as its only child. selectItem
 * asks the adapter for the row's view and passes the current child so the adapter can reuse it.
 * update redraws the same position after the data changes. Measure and layout hand the child the
 * header's own specs and its full bounds.
 */
package com.dranoria.util

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import com.dranoria.GpsResources

/**
 * A header that can display a currently selected item.
 */
class MarqueeHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = com.dranoria.R.attr.marqueeHeaderStyle) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * -1 means no row is selected, and the header then has no child.
     */
    private var selectedPosition = -1
    private var currentView: View? = null

    fun getSelectedItemPosition(): Int =
        selectedPosition

    fun selectItem(adapter: ListAdapter, position: Int = selectedPosition) {
        // Because the default position is the current one, calling with no position does nothing;
        // update forces a redraw of the same row.
        if (selectedPosition == position) {
            return
        }

        selectedPosition = position
        if (position >= 0) {
            val view = adapter.getView(position, currentView, this)
            // The child is replaced only when the adapter returns a new view; a recycled
            // currentView stays attached.
            if (view != currentView) {
                currentView = view
                removeAllViews()
                addView(view)
            }
        } else {
            removeAllViews()
            currentView = null
        }
    }

    /**
     * Renders the selected row again after the adapter's data changed.
     */
    fun update(adapter: ListAdapter) {
        val position = selectedPosition
        // Clearing the position first keeps the equality check in selectItem from skipping the
        // redraw: with row 3 selected, it becomes -1 and then selectItem(3) rebuilds it. With
        // nothing selected, both values are -1, so nothing happens.
        selectedPosition = -1
        selectItem(adapter, position)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        currentView?.layout(0, 0, r - l, b - t)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        currentView?.measure(widthMeasureSpec, heightMeasureSpec)
    }


}
