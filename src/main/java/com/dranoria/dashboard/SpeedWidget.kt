/*
 * Speed value for the dashboard, read from the speed data key. The UnitSetting bound to the speed
 * channel does the formatting, the persistence and the tap dialog. When that setting reports a
 * change, the widget marks itself changed and notifies its observers, passing itself as the
 * argument.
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

class SpeedWidget(formatter: MeasureFormatterProvider, context: Context, tag: String) :
    GuardedExpressionValue<Float>(
        DataKeys.speed.toExpression(), context, tag,
        GpsResources.Strings.speed_name, GpsResources.Strings.speed_description
    ) {

    /**
     * The binding is built from the constructor argument, so assigning this property later does
     * not change the provider the binding uses.
     */
    var formatter: MeasureFormatterProvider = formatter
    private val binding: UnitSetting = UnitSetting(context, formatter, Channel.SPEED) {
        // Tell observers to redraw after the unit setting changed
        setChanged()
        // The setChanged call above is required because Observable.notifyObservers does nothing
        // while the changed flag is clear; the qualified this passes the widget rather than the
        // lambda's receiver.
        notifyObservers(this@SpeedWidget)
    }

    fun format(fmt: Output, v: Float) {
        binding.format(fmt, v)
    }

    override fun deserialize(config: DashboardData) {
        binding.load(config)
    }

    /**
     * Routes through format so displayed values use the same unit choice that serialize stores.
     */
    override fun onFormatValue(fmt: Output, value: Float) {
        format(fmt, value)
    }

    override fun onTap(view: View) {
        binding.showDialog(view)
    }

    override fun serialize(config: DashboardData) {
        binding.save(config)
    }
}
