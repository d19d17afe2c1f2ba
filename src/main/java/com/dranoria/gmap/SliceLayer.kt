/*
 * Draws the contents of one stream node onto the map. Starting at the node's category, it walks up
 * through the parent categories to the root and then down through every descendant. For each
 * category it draws polylines or node markers according to the style's type for it. Data is
 * rebuilt from scratch whenever the map is set, and load failures are only logged. Tapping a
 * feature opens the waypoint editor for its node.
 */
package com.dranoria.gmap

import android.content.Context
import android.database.Cursor

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions
import com.dranoria.DatastoreManager
import com.dranoria.streams.StreamNode
import com.fenbeno.model.DomainModel.Node
import com.fenbeno.model.Style
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.util.GpsLog

internal class SliceLayer(private val context: Context, private val slice: StreamNode) : MapLayer(0, 0) {

    /**
     * The stream's style supplies the category tree, the types and the stroke settings that every
     * render method reads.
     */
    private val style: Style = slice.stream.styleObj

    override fun onMapSet() {
        try {
            refreshData()
        } catch (e: DataUnavailableException) {
            GpsLog.errorWithTrace("Failed to reload", e)
        }
    }

    override fun onItemTapped(feature: MapFeature?, index: Int) {
        // The tapped feature's tag must be a Node and the context must be a GoogleMapActivity;
        // otherwise the casts throw.
        val node = feature!!.tag as Node
        (context as GoogleMapActivity).showWaypointEditor(node)
    }

    @Throws(DataUnavailableException::class)
    public override fun refreshData() {
        // Existing items are cleared first so that a refresh does not draw everything twice.
        clearItems()
        renderNodeTree(slice.category)
    }

    private fun renderNodeTree(category: String?) {
        // renderWithParents also draws the starting category, and renderDescendants draws only its
        // children, so the start is drawn once.
        renderWithParents(category)
        renderDescendants(category)
    }

    private fun renderWithParents(category: String?) {
        // Identity comparison against the root category
        if (category !== Style.ROOT_ID) {
            // The recursion reaches the root before anything is drawn, so categories are drawn
            // root first, down to the given one.
            renderWithParents(style.getParentId(category))
        }
        renderByType(category)
    }

    private fun renderDescendants(category: String?) {
        val count = style.getCategoryCount(category)
        for (i in 0 until count) {
            val child = style.getCategoryId(category, i)
            // A trash category is skipped together with its whole subtree.
            if ("trash" != style.getType(child)) {
                renderByType(child)
                renderDescendants(child)
            }
        }
    }

    private fun renderByType(category: String?) {
        // Polyline and track types draw their elements as one line each. Polygon draws its own
        // line plus one line per direct child. Route and sequence draw node markers. Any other
        // type is only logged.
        val type = style.getType(category)
        if ("polyline" == type) {
            renderLineElements(category)
        } else if ("polygon" == type) {
            renderNodeAndChildren(category)
        } else if ("track" == type) {
            renderLineElements(category)
        } else if ("route" == type) {
            // A route's own line is drawn only when findCategory returns the same instance as
            // "INVALID", since === compares identity. Its markers are drawn either way.
            if (style.findCategory(category, "type", "polyline") === "INVALID") {
                renderRouteElements(category)
            }
            renderElements(category)
        } else if ("sequence" == type) {
            renderElements(category)
        } else {
            GpsLog.warn("Not rendering unknown type: $type")
        }
    }

    private fun renderNodeAndChildren(category: String?) {
        renderLineElements(category)
        val count = style.getCategoryCount(category)
        for (i in 0 until count) {
            // Only direct children get lines here; deeper levels are not visited.
            renderLineElements(style.getCategoryId(category, i))
        }
    }

    protected fun renderLineElements(category: String?) {
        val color = style.getStrokeColor(category)
        val width = style.getStrokeWidth(category)
        var cursor: Cursor? = null
        try {
            // The finally block closes the cursor even if building the polyline throws.
            cursor = slice.stream.elements(category)
            addCursorPolyline(cursor, color, width)
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
    }

    protected fun renderRouteElements(category: String?) {
        val color = style.getStrokeColor(category)
        val width = style.getStrokeWidth(category)
        var cursor: Cursor? = null
        try {
            cursor = slice.stream.elements(category)
            addCursorPolyline(cursor, color, width)
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
    }

    private fun renderElements(category: String?) {
        var cursor: Cursor? = null
        try {
            cursor = slice.stream.elements(category)
            val datastore = DatastoreManager.requireDatastore()
            // Moving to position 0 and then looping on moveToNext visits every row; an empty
            // cursor adds no markers.
            if (cursor.moveToPosition(0)) {
                do {
                    // The datastore maps each row to an entity, and that entity must be a Node or
                    // the cast throws.
                    val node = datastore.toEntity(cursor) as Node
                    addNodeMarker(node)
                } while (cursor.moveToNext())
            }
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
    }

    private fun addCursorPolyline(cursor: Cursor, color: Int, width: Float) {
        val polyline = PolylineOptions()
        polyline.color(color)
        polyline.width(width)
        // Columns are looked up by name once. A row where either value is null is skipped, so its
        // point is dropped and the line joins its neighbours directly.
        val latIndex = cursor.getColumnIndex("lat")
        val lngIndex = cursor.getColumnIndex("lng")
        if (cursor.moveToPosition(0)) {
            do {
                if (!cursor.isNull(latIndex) && !cursor.isNull(lngIndex)) {
                    // Coordinates are read as Float before widening, so they carry only float
                    // precision.
                    polyline.add(LatLng(cursor.getFloat(latIndex).toDouble(),
                            cursor.getFloat(lngIndex).toDouble()))
                }
            } while (cursor.moveToNext())
        }
        // The polyline is added even when no row produced a point.
        addPolyline(polyline)
    }
}
