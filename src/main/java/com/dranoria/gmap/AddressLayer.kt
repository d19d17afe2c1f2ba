/*
 * Shows geocoded addresses as yellow markers and lets the user save any one of them as a waypoint.
 * setAddresses replaces every marker and records bounds that cover them, and cameraUpdate exposes
 * those bounds. A marker tap reaches onItemTapped, which opens a dialog whose positive button
 * creates the waypoint. The map must be set before setAddresses, because the markers are added to
 * it.
 */
package com.dranoria.gmap

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.dranoria.DranoRia
import com.dranoria.GpsResources
import com.dranoria.format.BaseOutput
import com.fenbeno.model.NodeSupport
import com.fenbeno.model.StockStreamDef
import com.fenbeno.model.Style
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.util.Dialogs
import com.lanlenex.util.LocationUtils
import com.lanlenex.util.GeoAddress

open class AddressLayer(titleRes: Int,
                          descriptionRes: Int,
                        private val context: Context) : MapLayer(titleRes, descriptionRes) {


    private var bounds: LatLngBounds? = null

    private fun showDialog(address: GeoAddress) {
        Dialogs.show(context) { configureDialog(address, this@AddressLayer, this) }
    }

    /**
     * The dialog title is the address name, and the message is the description followed by the
     * formatted coordinates.
     */
    private fun configureDialog(address: GeoAddress, layer: AddressLayer, builder: AlertDialog.Builder) {
        builder.setTitle(address.name)
        val location = LocationUtils.createLocation(address.latitude, address.longitude)
        // formatLocation hands its text to writeWithUnit on this output object, so the dialog
        // message is set inside that callback rather than from a return value.
        DranoRia.getInstance().measureFormatter().formatLocation(object : BaseOutput() {
            override fun writeWithUnit(number: CharSequence?, unit: CharSequence?, alignment: Int) {
                builder.setMessage(
                        """
        ${address.description}
        $number
        """.trimIndent())
            }
        }, location, 1)
        builder.setPositiveButton(GpsResources.Strings.create_waypoint_title) { di, i -> createWaypoint(address, layer, di, i) }
        builder.setCancelable(true)
    }

    /**
     * Builds a node from the address, inserts it under Style.ROOT_ID into the waypoints stream of
     * the node's own datastore, and saves it. Only then does it hide the layer and close the
     * dialog. A DataUnavailableException skips those last steps, so the dialog stays open and a
     * storage error is shown.
     */
    private fun createWaypoint(address: GeoAddress,
                               layer: AddressLayer, di: DialogInterface, i: Int) {
        try {
            val node = NodeSupport.newNode(address.address, address.name,
                    address.description)
            StockStreamDef.WAYPOINTS.getOrCreateStream(node.datastore).insert(node, Style.ROOT_ID)
            node.save()
            layer.setVisible(false)
            di.dismiss()
        } catch (e: DataUnavailableException) {
            DranoRia.showStorageError(e)
        }
    }

    override fun onItemTapped(feature: MapFeature?, index: Int) {
        // Every item here comes from setAddresses, so its tag is a GeoAddress.
        val address = feature!!.tag as GeoAddress
        showDialog(address)
    }

    override fun setAddresses(addresses: List<*>?) {
        clearItems()
        // A null list throws here, and elements must be GeoAddress.
        addresses as List<GeoAddress>
        val builder = LatLngBounds.builder()
        // Each marker is tagged with its own address, which onItemTapped reads back, and each
        // position widens the bounds builder.
        for (address in addresses) {
            val options = MarkerOptions()
            val latLng = LatLng(address.latitude, address.longitude)
            options.position(latLng)
            options.visible(true)
            options.draggable(true)
            options.title(address.name)
            // A hue of 60 gives the yellow default pin.
            options.icon(BitmapDescriptorFactory.defaultMarker(60f))
            addMarker(options, address)
            builder.include(latLng)
        }
        // LatLngBounds.Builder.build() throws if nothing was included, so an empty list leaves
        // the bounds null.
        val bounds = if (addresses.isEmpty()) null else builder.build()
        this.bounds = bounds
    }

    /**
     * Null until a non-empty address list has been set, which leaves the camera as it is.
     */
    override val cameraUpdate
        get() = bounds?.let { newCameraBounds(it) }

}
