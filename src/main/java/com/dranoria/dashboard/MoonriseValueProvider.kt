/*
 * Builds the moonrise entry for the dashboard. An ExpressionValue reads the moonrise source from
 * AppPreferences.LocationIdHolder and formats each Date through MoonriseFormatter, which uses the
 * shared builder.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources.Strings
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.lanlenex.ninja.ValueSources

internal class MoonriseValueProvider(private val context: Context, private val builder: ValueManagerBuilder) :
    Function1<ValueContext, DashboardValue> {
    override fun invoke(valueContext: ValueContext): DashboardValue {
        // One MoonriseFormatter is created for each invoke and captured by the lambda below. Every
        // reading of this entry is formatted through the same builder, whose manager is resolved
        // only when formatting happens.
        val formatter = MoonriseFormatter(builder)
        return ExpressionValue(
            ValueSources.sourceOf(AppPreferences.LocationIdHolder.moonrise()),
            context, valueContext.name(), Strings.moonrise_name, Strings.moonrise_description
        ) { value -> formatter(this, value) }
    }
}
