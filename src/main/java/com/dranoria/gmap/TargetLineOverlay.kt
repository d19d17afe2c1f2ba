/*
 * Draws one labelled line from the current location to a target, reusing TrackOverlay's
 * TrackSegment and SegmentRenderer. The setters only store locations, and each draw call builds a
 * fresh segment from them. Nothing is drawn while the map is not ready or while either location
 * counts as none for LocationUtils.isNoneProvider.
 */
package com.dranoria.gmap

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.location.Location
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.dranoria.gmap.TrackOverlay.SegmentRenderer
import com.dranoria.gmap.TrackOverlay.TrackSegment
import com.lanlenex.util.LocationUtils

class TargetLineOverlay : MapLayer() {

    /**
     * Both locations start out empty, so no line appears until real locations are set.
     */
    private var currentLocation: Location = LocationUtils.createEmptyLocation()
    private var targetLocation: Location = LocationUtils.createEmptyLocation()

    override fun draw(canvas: Canvas, mapView: MapView) {
        if (isMapReady) {
            drawDistanceLine(canvas, getMap(), currentLocation, targetLocation)
        }
    }

    fun setCurrentLocation(currentLocation: Location) {
        this.currentLocation = currentLocation
    }

    fun setTargetLocation(targetLocation: Location) {
        this.targetLocation = targetLocation
    }

    companion object {

        /**
         * This renderer lives in the companion, so every instance shares it. Creating it runs the
         * SegmentRenderer init, which also sets up the shared text paint if no renderer has done
         * so yet.
         */
        private val targetRenderer = object : SegmentRenderer() {

            init {
                initPaints(Color.argb(160, 167, 170, 240))
            }

            override fun drawSegment(canvas: Canvas, from: Point, to: Point, angle: Float, label: String?) {
                SegmentRenderer.drawLabeledLine(canvas, from, to, angle, label, getLinePaint(), SegmentRenderer.sharedPaint, getHaloPaint())
            }
        }

        fun drawDistanceLine(canvas: Canvas, map: GoogleMap, currentLocation: Location, target: Location?) {
            if (!LocationUtils.isNoneProvider(currentLocation) && !LocationUtils.isNoneProvider(target) && target != null) {
                // distanceTo gives metres and bearingTo gives degrees east of true north. The
                // segment formats the distance into its label and uses the bearing to rotate that
                // label. The id 0 is only a placeholder, because this renderer never compares ids.
                val line = TrackSegment(0, LatLng(currentLocation.latitude, currentLocation.longitude), LatLng(target.latitude, target.longitude),
                        currentLocation.distanceTo(target),
                        currentLocation.bearingTo(target))
                val proj = map.projection
                line.draw(canvas, proj, targetRenderer)
            }
        }
    }
}
