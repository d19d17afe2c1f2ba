/*
 * Builds the battery voltage dashboard value from the stored battery state, shown as a number with
 * a "V" suffix.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources.Strings
import com.lanlenex.ninja.BatteryState
import com.lanlenex.ninja.ValueSources
import com.lanlenex.util.ResourceStrings

internal class BatteryVoltageValueFactory(val context: Context) : (ValueContext) -> DashboardValue {
    /**
     * For example 3850 becomes 3.85 before formatting, while 4 and exactly 100 pass through
     * unchanged as volts.
     */
    override fun invoke(valueContext: ValueContext): DashboardValue = ExpressionValue(
        ValueSources.of(AppPreferences.batteryState()), context, valueContext.key(), Strings.bat_voltage_name, Strings.bat_voltage_description,
        formatter = { bat: BatteryState ->
            val voltage = bat.voltage()
            // Values above 100 are millivolts.
            number(ResourceStrings.formatNumber(if (voltage > 100) voltage.toDouble() / 1000 else voltage.toDouble(), 1, 3), "V", 1)
        })
}
