/*
 * Base class for a map layer that owns the markers and polylines it adds to a GoogleMap.
 * Subclasses add items through addMarker, addNodeMarker or addPolyline, and each call records a
 * feature in items. clearItems takes them all off the map. onMarkerClick finds the tapped feature
 * in that list and passes it, with its index, to onItemTapped. setMap must run before any add
 * method, since map is lateinit, and it calls the onMapSet hook.
 */
package com.dranoria.gmap

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.fenbeno.model.DomainModel
import com.lanlenex.datastore.DataUnavailableException

abstract class MapLayer protected constructor(private val titleRes: Int = 0, private val descriptionRes: Int = 0) {

    private lateinit var map: GoogleMap

    /**
     * Features in insertion order; the index passed to onItemTapped is a position in this list,
     * and only clearItems empties it.
     */
    private val items: MutableList<MapFeature> = ArrayList()

    /**
     * Lets callers check before using getMap, which throws if setMap has not yet run.
     */
    val isMapReady: Boolean
        get() = ::map.isInitialized

    fun getMap() = map
    fun setMap(map: GoogleMap) {
        this.map = map
        onMapSet()
    }

    protected open fun onMapSet() {
    }

    open fun setAddresses(addresses: List<*>?) {
    }

    open fun setVisible(visible: Boolean) {}

    /**
     * The core refresh method should be implemented in order to refresh the data in the layer.
     */
    @Throws(DataUnavailableException::class)
    open fun refreshData() {}

    protected fun clearItems() {
        // remove() on a LayerMarker removes its marker from the map, so this takes every feature
        // off the map before forgetting it.
        items.forEach(MapFeature::remove)
        items.clear()
    }

    protected fun addMarker(options: MarkerOptions, tag: Any?): Marker {
        val marker = map.addMarker(options)!!
        items.add(LayerMarker(marker, tag))
        return marker
    }

    /**
     * The marker starts with the default icon, and loadIcon replaces it once the style's icon has
     * loaded.
     */
    protected fun addNodeMarker(node: DomainModel.Node) {
        val options = MarkerOptions()
        options.position(LatLng(node.lat.toDouble(), node.lng.toDouble()))
        options.visible(true)
        val marker = map.addMarker(options)!!
        val layerMarker = LayerMarker(marker, node)
        items.add(layerMarker)
        layerMarker.loadIcon(node)
    }

    protected fun addPolyline(options: PolylineOptions) {
        val polyline = map.addPolyline(options)
        // Polylines are tracked with a null tag so that clearItems removes them along with the
        // markers.
        items.add(MapObjectHandle(polyline, null))
    }

    open val isEnabled: Boolean
        get() = true

    fun getDescription(context: Context): CharSequence {
        return context.getString(descriptionRes)
    }

    fun getTitle(context: Context): CharSequence {
        return context.getString(titleRes)
    }

    /**
     * Zero is the default resource id and means the layer has no title.
     */
    fun hasTitle(): Boolean {
        return titleRes != 0
    }

    open val cameraUpdate: CameraUpdate?
        get() = null

    protected fun newCameraBounds(bounds: LatLngBounds): CameraUpdate {
        // The 10 is the padding in pixels kept between the bounds and the map edges.
        return CameraUpdateFactory.newLatLngBounds(bounds, 10)
    }

    @SuppressLint("WrongCall")
    fun drawLayer(canvas: Canvas, mapView: MapView) {
        draw(canvas, mapView)
    }

    protected open fun draw(canvas: Canvas, mapView: MapView) {}

    /**
     * Stops at the first feature that claims the marker and returns false when none does, so the
     * caller can treat the click as unhandled.
     */
    fun onMarkerClick(marker: Marker): Boolean {
        val size = items.size
        for (i in 0 until size) {
            val feature = items[i]
            if (feature.onMarkerClick(marker)) {
                onItemTapped(feature, i)
                return true
            }
        }

        return false
    }

    protected open fun onItemTapped(feature: MapFeature?, index: Int) {}

}
