/*
 * Adds up the distance travelled between GPS fixes from the current-location expression. It
 * persists the running total, shows it through the value manager's formatter, and onConfirm resets
 * it to zero.
 */
package com.dranoria.dashboard

import android.content.Context
import android.location.Location
import com.dranoria.DataKeys
import com.dranoria.format.Output
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.LocationUtils

class DistanceField(
    private val mgr: ValueManager,
    context: Context,
    name: String,
    titleRes: Int,
    descriptionRes: Int)
        : InfoDialogValue<Location>(DataKeys.currentLocation.toExpression(), context, name, titleRes, descriptionRes) {

    private var lastLocation: Location? = null

    private var distance: Float = 0f

    override fun deserialize(config: DashboardData) {
        distance = config.getFloat(DISTANCE_KEY, 0f)
    }

    /**
     * Only GPS-provider fixes count. The first fix becomes the anchor without adding any distance.
     * A later fix adds its distance from the anchor in metres and becomes the new anchor only when
     * it is significantly different; otherwise it is dropped and the anchor stays put.
     */
    override fun onExpressionChanged(expression: Expression<Location>?) {
        val location = expression!!.value
        if (LocationUtils.isGpsProvider(location)) {
            val lastLoc = lastLocation

            if (lastLoc == null) {
                lastLocation = location
                super.onExpressionChanged(expression)
            } else if (LocationUtils.isSignificantlyDifferent(lastLoc, location)) {
                distance += lastLoc.distanceTo(location!!)
                lastLocation = location
                super.onExpressionChanged(expression)
            }
        }
    }

    override fun serialize(config: DashboardData) {
        config.putDouble(DISTANCE_KEY, distance.toDouble())
    }

    override fun onConfirm() {
        distance = 0f
        lastLocation = null
    }

    /**
     * Ignores the location it is given and writes the accumulated total instead.
     */
    override fun onFormatValue(fmt: Output, value: Location) {
        mgr.formatter.writeDistanceDefault(fmt, distance)
    }

    companion object {

        private const val DISTANCE_KEY = "distance"

    }

}
