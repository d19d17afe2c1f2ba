/*
 * Draws a line from the current location to the active route's target. A ChangeWatcher on the
 * route expression calls updateLeg, which sets the overlay's target, or an empty location when
 * there is no target. Before each drawing, draw supplies the activity's last location. refresh
 * re-arms the watcher and reads the route again.
 */
package com.dranoria.gmap

import android.graphics.Canvas
import com.google.android.gms.maps.MapView
import com.dranoria.DataKeys
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.ninja.ChangeWatcher
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.toExpression
import com.lanlenex.ninja.expr.RouteSupport
import com.lanlenex.util.GpsLog
import com.lanlenex.util.LocationUtils

class RunningRouteFeature(private val activity: GoogleMapActivity) :
    MapLayer(0, 0) {

    private val routeOverlay = TargetLineOverlay()

    private val routeExpression: Expression<RouteSupport> = DataKeys.route.toExpression()
    private val routeInfoListener = ChangeWatcher(routeExpression) { updateLeg(it) }

    init {
        routeInfoListener.activate()
        // Reads the route once here so the overlay has a target before any change is reported.
        updateLeg(routeExpression)
    }

    /**
     * A DataUnavailableException is only logged, which leaves the overlay's previous target in
     * place.
     */
    private fun updateLeg(expression: Expression<RouteSupport>) {
        try {
            val res = expression()
            val target = res.target
            if (target != null) {
                routeOverlay.setTargetLocation(target.location)
            } else {
                routeOverlay.setTargetLocation(LocationUtils.createEmptyLocation())
            }
        } catch (e: DataUnavailableException) {
            GpsLog.errorWithTrace("Target not found", e)
        }
    }

    override fun onMapSet() {
        super.onMapSet()
        // The overlay draws against the same GoogleMap as this layer.
        routeOverlay.setMap(getMap())
    }

    override fun draw(canvas: Canvas, mapView: MapView) {
        routeOverlay.setCurrentLocation(activity.getLastLocation())
        routeOverlay.drawLayer(canvas, mapView)
    }

    fun refresh() {
        routeInfoListener.deactivate()
        routeInfoListener.activate()
        updateLeg(routeExpression)
    }

}
