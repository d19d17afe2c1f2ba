/*
 * Displays speed from a location value source chosen by the location id in the app preferences.
 * Formatting, tap handling, saving and loading are all handed to a UnitSupport bound to the SPEED
 * channel. When UnitSupport invokes its callback, this value marks itself changed and notifies its
 * observers.
 */
package com.dranoria.dashboard

import android.content.Context
import android.view.View
import com.dranoria.AppPreferences
import com.dranoria.AppResources
import com.dranoria.format.Channel
import com.dranoria.format.FormatterFactory
import com.dranoria.format.ValueFormatter
import com.lanlenex.ninja.ValueSources

class SpeedValue(var formatter: FormatterFactory,
                 context: Context, tag: String) : LocationExpressionValue(
        ValueSources.forLocation(AppPreferences.LocationIdHolder.locationId()),
        context, tag, AppResources.Strings.speed_name, AppResources.Strings.speed_description) {

    /**
     * Inside this lambda, `this` is the SpeedValue, so observers receive the value object itself.
     */
    private val unitSupport = UnitSupport(context, formatter, Channel.SPEED) {
        setChanged()
        notifyObservers(this)
    }

    override fun onFormatValue(fmt: ValueFormatter, value: Float) =
            unitSupport.format(fmt, value)

    override fun onTap(view: View) = unitSupport.tap(view)

    override fun serialize(config: ConfigStore) = unitSupport.save(config)

    override fun deserialize(config: ConfigStore) = unitSupport.load(config)
}
