/*
 * Shows the stock Waypoints stream through the generic stream viewer.
 */
package com.dranoria.waypoints

import com.dranoria.DatastoreManager
import com.dranoria.streams.StreamNode
import com.dranoria.streams.ViewStreamActivity
import com.fenbeno.model.StockStreamDef

/**
 * Screen to display and manage the Waypoints stream.
 */
class WaypointListActivity : ViewStreamActivity() {

    /**
     * Needs an open datastore; the waypoints stream is created if absent and becomes the root
     * node.
     */
    override fun loadSliceFromIntent(): StreamNode {
        val ds = DatastoreManager.requireDatastore()
        return StreamNode.rootOf(StockStreamDef.WAYPOINTS.getOrCreateStream(ds))
    }
}
