/*
 * Runs a geocoding search for one fixed query, asking for at most 5 addresses. search() shows an
 * indeterminate progress dialog on the main thread and geocodes on a background dispatcher. It
 * then hands the list to onResults on the main thread, or passes a message to onError if anything
 * throws. The searcher field holds the geocoding strategy, which is unrestricted by default.
 * useBounds or useRegion replace that strategy and only affect searches started after them.
 */
package com.fenbeno.util

import android.app.ProgressDialog
import android.content.Context
import android.location.Address
import com.dranoria.GpsResources
import com.dranoria.analytics.Analytics
import com.dranoria.routes.Geocoder2
import com.dranoria.routes.GeocoderFactory
import com.fenbeno.geo.QuadCorners
import com.fenbeno.geo.Rectangle
import com.lanlenex.util.Announcement
import com.lanlenex.util.GpsLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchHelper(private val context: Context, private val name: String, private val query: String) {

    /**
     * Default callback drops results, so callers must set this to see any addresses.
     */
    var onResults: (searcher: SearchHelper, List<Address>) -> Unit = ::ignoreResults

    var onError: (searcher: SearchHelper, message: String) -> Unit = ::showError

    /**
     * Only useBounds and useRegion reassign this, so the last of them called wins.
     */
    private var searcher: (Geocoder2, String) -> List<Address> = ::geocodeQuery

    private fun ignoreResults(searcher: SearchHelper, addresses: List<Address>) {}

    private fun showError(searcher: SearchHelper, message: String) {
        Announcement.Builder(searcher.context)
                .iconRes(GpsResources.Drawable2.ic_info_24)
                .formattedMessageRes(GpsResources.Strings.searching_error, message)
                .show()
    }

    private fun geocodeQuery(geocoder: Geocoder2, query: String): List<Address> =
        geocoder.geocode(this.query, 5, null)

    private fun geocodeInBounds(bounds: QuadCorners, geocoder: Geocoder2, query: String): List<Address> =
            geocoder.geocode(this.query, 5, bounds.bounds())

    private fun geocodeInRegion(region: Rectangle, geocoder: Geocoder2, query: String): List<Address> =
            geocoder.geocode(this.query, 5, region)

    suspend fun search() {
        var progress: ProgressDialog? = null
        try {
            progress = withContext(Dispatchers.Main) {
                GpsLog.info("Searching for term '$query'")
                Analytics.logSearch()
                ProgressDialog(context).apply {
                    setIndeterminate(true)
                    setMessage(context.getString(GpsResources.Strings.searching_text))
                    show()
                }
            }
            val result = withContext(Dispatchers.Default) {
                // If the factory returns null, !! throws here, and the catch below reports the
                // failure through onError.
                val geocoder = GeocoderFactory.create(context)!!
                searcher(geocoder, query)
            }

            withContext(Dispatchers.Main) {
                progress?.dismiss()
                // Clearing the reference stops the finally block from dismissing the dialog a
                // second time.
                progress = null
                onResults(this@SearchHelper, result)
            }
        } catch (e: Exception) {
            GpsLog.errorWithTrace("Search failed", e)
            // Falls back to a generic string when the exception has no localized message.
            onError(this, e.localizedMessage ?: context.getString(GpsResources.Strings.search_failed_generic_error))
        } finally {
            // Dismisses the dialog if a failure happened after it was shown but before the success
            // path cleared it.
            withContext(Dispatchers.Main) {
                progress?.dismiss()
            }
        }
    }

    fun useBounds(bounds: QuadCorners) {
        searcher = { geocoder, query -> geocodeInBounds(bounds, geocoder, query) }
    }

    fun useRegion(bounds: Rectangle) {
        searcher = { geocoder, query -> geocodeInRegion(bounds, geocoder, query) }
    }

}
