package com.dranoria.waypoints

import com.dranoria.DatastoreManager
import com.dranoria.streams.Slice
import com.dranoria.streams.ViewStreamActivity
import com.fenbeno.model.StockStreamDef

/**
 * Screen to display and manage the Waypoints stream.
 */
class WaypointListActivity : ViewStreamActivity() {

    /**
     * Shows the stock waypoints stream, creating it in the datastore if it does not exist yet.
     */
    override fun loadSliceFromIntent(): Slice {
        val ds = DatastoreManager.requireDatastore()
        return Slice.newSlice(StockStreamDef.WAYPOINTS.getOrCreateStream(ds))
    }
}
