/*
 * Wraps one Google Maps marker as a layer feature and swaps in a styled icon once that icon loads.
 * loadIcon picks the node's style icon, or a stock red cross, and stores it. It then asks the
 * resource manager to load the icon, with this object as the callback. onResource turns the
 * drawable into a bitmap and sets the icon and anchor, while onError falls back to a red cross
 * drawable.
 */
package com.dranoria.gmap

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.dranoria.DranoRia
import com.dranoria.GpsResources
import com.dranoria.res.Resource
import com.dranoria.res.ResourceCallback
import com.fenbeno.model.DomainModel
import com.fenbeno.model.MapIcon
import com.fenbeno.model.StockIconDef
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.util.GpsLog

/**
 * A map marker whose icon is loaded from the node's style; it is removed from the map by
 * remove().
 */
class LayerMarker(private val marker: Marker, tag: Any?) : MapFeature(tag), ResourceCallback {

    /**
     * Set by loadIcon before the load starts; onResource reads its hotspot, so it must not be null
     * by then.
     */
    private var icon: MapIcon? = null

    override fun remove() {
        marker.remove()
    }

    /**
     * Matches by marker id, so a click belongs to this feature only when it is the very same map
     * marker.
     */
    override fun onMarkerClick(clicked: Marker): Boolean {
        return marker.id == clicked.id
    }

    @Throws(DataUnavailableException::class)
    override fun onResource(resource: Resource) {
        val drawable = resource.getDrawable(Resources.getSystem())
        if (drawable != null) {
            val outIntrinsicWidth = drawable.intrinsicWidth
            val outIntrinsicHeight = drawable.intrinsicHeight
            // The drawable is painted at its intrinsic size onto a new ARGB_8888 bitmap that
            // becomes the marker icon.
            val bitmap = Bitmap.createBitmap(
                    outIntrinsicWidth, outIntrinsicHeight,
                    Bitmap.Config.ARGB_8888)
            drawable.setBounds(0, 0, outIntrinsicWidth, outIntrinsicHeight)
            val canvas = Canvas(bitmap)
            drawable.draw(canvas)
            val icon= this.icon!!
            // Anchor the marker at the icon's hotspot, measured from the bottom edge.
            marker.setAnchor(
                    icon.hotspotX.resolve(outIntrinsicWidth.toFloat()) / outIntrinsicWidth.toFloat(),
                    1 - icon.hotspotY.resolve(outIntrinsicHeight.toFloat()) / outIntrinsicHeight.toFloat())
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
        }
    }

    override fun onError(reason: String) {
        marker.setIcon(BitmapDescriptorFactory.fromResource(GpsResources.Drawable2.cross_red))
    }

    /**
     * A DataUnavailableException while reading the style is only logged, and the marker keeps its
     * default icon.
     */
    fun loadIcon(node: DomainModel.Node) {
        try {
            var mapIcon: MapIcon? = node.getStyleObj().icon
            if (mapIcon == null) {
                mapIcon = StockIconDef.CROSS_RED.loadIcon(DranoRia.getInstance())
            }
            this.icon = mapIcon

            val iconName = mapIcon?.name
            DranoRia.getInstance().resourceManager.loadFromUrl(iconName, this)
        } catch (e: DataUnavailableException) {
            GpsLog.errorWithTrace("Failed to load icon", e)
        }

    }
}
