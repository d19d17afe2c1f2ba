/*
 * Shows one map marker per address from the list passed to update, and remembers the bounds
 * enclosing them so the camera can fit all markers. Each marker is tagged with its GeoAddress,
 * which onItemClick reads back to open a dialog with the name, description and formatted
 * coordinates. The dialog's waypoint button turns the address into a saved waypoint node and hides
 * this feature. getCameraUpdate depends on update having run first: before that, or after an empty
 * list, it yields null.
 */
package com.dranoria.gmap

import android.content.Context
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.dranoria.DranoRia
import com.dranoria.R
import com.dranoria.format.LocationFormatter
import com.fenbeno.model.NodeSupport
import com.fenbeno.model.StockStreamDef
import com.fenbeno.model.Style
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.util.Dialogs
import com.lanlenex.util.LocationUtils
import com.lanlenex.util.GeoAddress

/**
 * Map feature that places a marker for each address and offers to save a clicked one as a waypoint.
 */
open class AddressListFeature(
    primaryColor: Int,
    colorDark: Int,
    private val context: Context
) : StopWatchValue(primaryColor, colorDark) {

    /**
     * Null until update receives a non-empty list; getCameraUpdate returns null while it is null.
     */
    private var bounds: LatLngBounds? = null

    private fun showAddressDialog(address: GeoAddress) {
        Dialogs.show(context) {
            K(address.name)
            val location = LocationUtils.toLocation(address.latitude, address.longitude)
            DranoRia.getInstance().getFormats().formatLocation(object : LocationFormatter() {
                // The formatted location goes on its own line under the description; the unit and
                // integer arguments are ignored.
                override fun onFormatted(value: CharSequence, unit: CharSequence, i: Int) {
                    this@show.n("""
                    ${address.description}
                    $value
                    """.trimIndent())
                }
            }, location, 1)

            // Inserts the node into the waypoint stream before saving it. If any step in this
            // block throws DataUnavailableException, the error is reported and the dialog stays
            // open, because dismiss is skipped.
            B(R.string.create_waypoint_title) { di, _ ->
                try {
                    val nd = NodeSupport.newNode(address.location, address.name, address.description)
                    StockStreamDef.WAYPOINTS.getStream(nd.datastore).insert(nd, Style.DEFAULT)
                    nd.save()
                    this@AddressListFeature.setVisible(false)
                    di.dismiss()
                } catch (ex: DataUnavailableException) {
                    DranoRia.reportError(ex)
                }
            }
            d(true)
        }
    }

    override fun onItemClick(holder: MarkerHolder?, position: Int) {
        // The holder must be non-null and carry as its tag the GeoAddress passed to addMarker in
        // update.
        showAddressDialog(holder!!.tag as GeoAddress)
    }

    @Suppress("UNCHECKED_CAST")
    override fun update(list: List<*>?) {
        clear()
        // Unchecked cast: an element that is not a GeoAddress fails only when the loop reaches
        // it.
        val addressList = list as List<GeoAddress>
        val bulder = LatLngBounds.builder()
        for (address in addressList) {
            val options = MarkerOptions()
            val location = LatLng(address.latitude, address.longitude)
            options.position(location).visible(true)
                .draggable(true)
                .title(address.name)
                .icon(BitmapDescriptorFactory.defaultMarker(60f))
            addMarker(options, address)
            bulder.include(location)
        }
        // LatLngBounds.Builder.build throws IllegalStateException when no point was included, so
        // an empty list stores null instead.
        bounds = if (addressList.isEmpty()) null else bulder.build()
    }

    override fun getCameraUpdate(): CameraUpdate? {
        val bounds = this.bounds
        // For example, addresses at (10, 20) and (12, 25) give bounds from (10, 20) to (12, 25),
        // and cameraUpdateFor builds the update from those bounds.
        return if (bounds == null) null else cameraUpdateFor(bounds)
    }
}
