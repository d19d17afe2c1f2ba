/*
 * Builds a battery level dashboard value from the stored battery state.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources.Strings
import com.lanlenex.ninja.BatteryState
import com.lanlenex.ninja.ValueSources

internal class BatteryLevelValueFactory(val context: Context) : (ValueContext) -> DashboardValue {
    /**
     * The suffix is "%", a line break, then the status text, and the key is the literal
     * "bat_level" rather than the one the ValueContext carries.
     */
    override fun invoke(valueContext: ValueContext): DashboardValue = ExpressionValue(
        ValueSources.of(AppPreferences.batteryState()),
        context,
        "bat_level",
        Strings.bat_level_name,
        Strings.bat_level_description,
        formatter = { bat: BatteryState ->
            number(bat.level().toString(), "%\n${bat.statusText()}", 1)
        })
}
