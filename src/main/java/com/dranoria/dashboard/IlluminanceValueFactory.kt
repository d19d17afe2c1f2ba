package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources.Strings
import com.lanlenex.ninja.ValueSources
import com.lanlenex.util.ResourceStrings

internal class IlluminanceValueFactory(val context: Context) : (ValueContext) -> DashboardValue {
    /**
     * A null or NaN reading shows "-" instead of a number, so the tile stays filled before the
     * first value arrives.
     */
    override fun invoke(valueContext: ValueContext): DashboardValue = ExpressionValue(
        ValueSources.of(AppPreferences.illuminance()), context, valueContext.key(), Strings.illuminance_name, Strings.illuminance_description,
        formatter = { value -> if (value == null || value.isNaN()) text("-") else number(ResourceStrings.formatNumber(value, 1, 1), "lux", 1) })
}
