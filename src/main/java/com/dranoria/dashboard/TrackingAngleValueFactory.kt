/*
 * Builds the tracking-angle dashboard value: an ExpressionValue reading the tracking-angle source
 * and labelled with its name and description strings. Each Float is handed to one
 * TrackingAngleFormatter, which is created in init and shared by every value this factory makes.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.LocationIdHolder
import com.dranoria.R
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder

class TrackingAngleValueFactory(
    private val context: Context,
    builder: ValueManagerBuilder
) : (ValueContext) -> DashboardValue {
    private val formatter: TrackingAngleFormatter
    override fun invoke(ctx: ValueContext): DashboardValue {
        return ExpressionValue(
            com.lanlenex.ninja.ValueSources.of(LocationIdHolder.trackingAngle()),
            context,
            ctx.getName(),
            R.string.tracking_angle_name,
            R.string.tracking_angle_description
        ) { formatter.formatAngle(this, it) }
    }

    init {
        formatter = TrackingAngleFormatter(builder)
    }
}
