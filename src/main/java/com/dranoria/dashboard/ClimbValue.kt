/*
 * Dashboard value for the climb data key. Its formatting, saved settings and tap dialog all go
 * through a UnitSetting for the climb channel.
 */
package com.dranoria.dashboard

import android.content.Context
import android.view.View
import com.dranoria.DataKeys
import com.dranoria.GpsResources
import com.dranoria.format.Channel
import com.dranoria.format.MeasureFormatterProvider
import com.dranoria.format.Output
import com.lanlenex.ninja.toExpression

class ClimbValue(
    var formatter: MeasureFormatterProvider,
    context: Context,
    tag: String
) : ExpressionValue<Float>(
    DataKeys.climb.toExpression(),
    context,
    tag,
    GpsResources.Strings.climb_name,
    GpsResources.Strings.climb_description
) {

    /**
     * The callback marks this value as changed and notifies its observers, so anything watching
     * the observable learns of a unit change.
     */
    private val unitSupport = UnitSetting(context, formatter, Channel.CLIMB) {
        setChanged()
        notifyObservers(this)
    }

    override fun onFormatValue(fmt: Output, value: Float) {
       unitSupport.format(fmt, value)
    }

    override fun deserialize(config: DashboardData) {
        unitSupport.load(config)
    }

    override fun onTap(view: View) {
        unitSupport.showDialog(view)
    }

    override fun serialize(config: DashboardData) {
        unitSupport.save(config)
    }
}
