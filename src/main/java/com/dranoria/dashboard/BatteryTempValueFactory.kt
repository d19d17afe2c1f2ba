/*
 * Builds the battery temperature dashboard value from the stored battery state and formats it with
 * the temperature formatter of the builder's widget factory.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources.Strings
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.lanlenex.ninja.BatteryState
import com.lanlenex.ninja.ValueSources

internal class BatteryTempValueFactory(val context: Context, val builder: ValueManagerBuilder) : (ValueContext) -> DashboardValue {
    /**
     * The raw reading is divided by 10 first, so 253 is formatted as 25.3.
     */
    override fun invoke(valueContext: ValueContext): DashboardValue = ExpressionValue(
        ValueSources.of(AppPreferences.batteryState()), context, valueContext.key(), Strings.bat_temp_name, Strings.bat_temp_description,
        formatter = { bat: BatteryState ->
            val temperature = bat.temperature()
            builder.manager.formatter().formatTemperature(this, temperature / 10f)
        })
}
