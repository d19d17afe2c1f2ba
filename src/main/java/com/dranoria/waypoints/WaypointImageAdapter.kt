/*
 * Grid adapter that shows each loaded marker icon in a square ImageView, reusing recycled views. A
 * failure to load one icon is logged and leaves that cell blank instead of breaking the grid.
 */
package com.dranoria.waypoints

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ImageView
import com.fenbeno.model.IconLoader
import com.fenbeno.model.MapIcon
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.util.GpsLog

/**
 * A grid of the marker icons: the null item at position 0 means "no icon", then the stock icons,
 * then the stored ones (IconLoader.loadIcons).
 */
class WaypointImageAdapter(context: Context?) :
    ArrayAdapter<MapIcon?>(requireNotNull(context), 0, IconLoader.loadIcons(context)) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val image = convertView as ImageView? ?: ImageView(context).apply {
            // 48 dp in pixels; e.g. at density 2.0 each cell is 96 px square.
            val size = (48 * context.resources.displayMetrics.density).toInt()
            layoutParams = AbsListView.LayoutParams(size, size)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
        try {
            IconLoader.showIcon(image, getItem(position))
        } catch (e: DataUnavailableException) {
            GpsLog.errorWithTrace("Cannot load icon", e)
            // Clearing the drawable matters because a recycled view would otherwise still show the
            // previous icon.
            image.setImageDrawable(null)
        }
        return image
    }
}
