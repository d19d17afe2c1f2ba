/*
 * Adapts the platform Geocoder to Geocoder2. Reverse lookup of a node's position runs in a
 * coroutine, while forward lookup by name runs on the caller's thread. lookupAddress starts
 * autoName on GlobalScope. autoName queries on the IO dispatcher and reports back on the Main
 * dispatcher with either the first address or two nulls, unless a DataUnavailableException ends it
 * first. A single Geocoder built from the context serves both paths.
 */
package com.dranoria.routes

import android.content.Context
import android.location.Address
import android.location.Geocoder
import com.dranoria.GpsResources
import com.fenbeno.model.DomainModel
import com.fenbeno.geo.Rectangle
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.util.GpsLog
import com.lanlenex.util.Toasts
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AndroidGeocoder(val context: Context) : Geocoder2 {
    
    private val geocoder: Geocoder = Geocoder(context)

    /**
     * Asks for at most one result, and an IOException shows a toast and counts as no result. For
     * an address with lines "A" and "B", the callback gets "A" as the short name and
     * "A<br/>B<br/>" as the full text.
     */
    private suspend fun autoName(geocoder: Geocoder, p: DomainModel.Node, callback: Geocoder2.AddressListener) {
        // A DataUnavailableException anywhere in the lookup is logged and ends it without calling
        // the callback.
        try {
            val addresses = withContext(Dispatchers.IO) {
                try {
                    geocoder.getFromLocation(p.lat.toDouble(), p.lng.toDouble(), 1)
                } catch (e: IOException) {
                    // Report the failure and continue without an address.
                  Toasts.showSuspended(context, GpsResources.Strings.address_lookup_failed, arrayOf(e.localizedMessage))
                  null
                }
            }
            if (addresses != null) {
                if (addresses.isNotEmpty()) {
                    val address = addresses[0]
                    val sb = StringBuilder()
                    // maxAddressLineIndex is -1 when the address has no lines, so the loop is
                    // skipped and the text stays empty.
                    if (address.maxAddressLineIndex >= 0) {
                        for (line in 0..address.maxAddressLineIndex) {
                            sb.append(address.getAddressLine(line)).append(LINE_BREAK)
                        }
                    }
                    withContext(Dispatchers.Main) {
                        callback.onAddress(address.getAddressLine(0), sb.toString())
                    }
                    // Returning here means the null callback below runs only when no address was
                    // found.
                    return
                }
            }
            withContext(Dispatchers.Main) {
                callback.onAddress(null, null)
            }
        } catch (e: DataUnavailableException) {
            // The node's data is no longer available
            GpsLog.errorWithTrace("Can't modify", e)
        }
    }

    /**
     * Looks up the address of the node's location on a background thread.
     *
     * @param point the point to look up
     * @param callback address data when ready
     */
    override fun lookupAddress(point: DomainModel.Node, callback: Geocoder2.AddressListener) {
        // The job is not tied to any lifecycle, so it runs until autoName returns even if the
        // caller has gone away.
        GlobalScope.launch {
            autoName(geocoder, point, callback)
        }
    }

    @Throws(IOException::class)
    override fun geocode(locationName: String, maxResults: Int, boundingBox: Rectangle?): List<Address> {
        return if (boundingBox == null) {
            geocoder.getFromLocationName(locationName, maxResults)!!
        } else {
            // The bounding box maps to the lower-left latitude and longitude (bottom, left) and
            // the upper-right ones (top, right). If the platform returns a null list, !! throws a
            // NullPointerException.
            geocoder.getFromLocationName(locationName, maxResults,
                    boundingBox.bottom.toDouble(),
                    boundingBox.left.toDouble(),
                    boundingBox.top.toDouble(),
                    boundingBox.right.toDouble())!!
        }
    }

    companion object {
        /**
         * Appended after every address line, so the full text carries HTML line breaks.
         */
        private const val LINE_BREAK = "<br/>"
    }
}
