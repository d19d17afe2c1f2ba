/*
 * Shows one flat, centred marker for a position and keeps it up to date. onMapSet builds the icon
 * by tinting the drawable picked through PreferencesSupport with the theme's location colour,
 * draws it into a bitmap, then adds the marker. draw and updateLocation both use the lateinit
 * marker, so they must not run before onMapSet. setRotation only stores the angle, and the marker
 * picks it up on the next draw.
 */
package com.dranoria.gmap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LightingColorFilter
import android.location.Location
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.dranoria.DranoRia
import com.dranoria.PreferencesSupport
import com.lanlenex.gl.ThemeColor
import com.lanlenex.util.LocationUtils

class PositionMarker(latitude: Double, longitude: Double) : MapLayer() {

    private val position: LatLng = LatLng(latitude, longitude)

    private lateinit var marker: Marker

    private var rotation: Float = 0f

    override fun onMapSet() {
        val options = MarkerOptions()
        val res = DranoRia.getInstance().resources
        val drawable = res.getDrawable(PreferencesSupport.getMyLocation(DranoRia.getInstance()))
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // A LightingColorFilter with add 0 multiplies each RGB channel by the theme colour's
        // channel divided by 255, so white parts of the drawable take on that colour.
        drawable.colorFilter = LightingColorFilter(ThemeColor.myLocationColor.color, 0)
        drawable.draw(canvas)
        options.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        options.position(position)
        options.flat(true)
        options.anchor(0.5f, 0.5f)
        marker = addMarker(options, null)
    }

    override fun draw(canvas: Canvas, mapView: MapView) {
        marker.setRotation(rotation)
    }

    fun updateLocation(location: Location) {
        marker.setPosition(LatLng(location.latitude, location.longitude))
        // A fix from the GPS provider is drawn fully opaque. Any other fix is drawn at half alpha.
        marker.setAlpha(if (LocationUtils.isGpsProvider(location)) 1f else 0.5f)
    }

    fun setRotation(angle: Float) {
        rotation = angle
    }

}
