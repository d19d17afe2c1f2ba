/*
 * Builds the countdown-to-sunset entry for the dashboard. An ExpressionValue reads the untilSunset
 * source from AppPreferences.LocationIdHolder and formats each TimeSpan through
 * UntilSunsetFormatter, which wraps the shared builder.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources.Strings
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.lanlenex.ninja.ValueSources

internal class UntilSunsetValueProvider(private val context: Context, private val builder: ValueManagerBuilder) :
    Function1<ValueContext, DashboardValue> {
    override fun invoke(valueContext: ValueContext): DashboardValue {
        // The formatter is made once for each invoke and captured by the lambda, so every reading
        // of this entry formats through the same builder reference.
        val formatter = UntilSunsetFormatter(builder)
        return ExpressionValue(
            ValueSources.sourceOf(AppPreferences.LocationIdHolder.untilSunset()),
            context, valueContext.name(), Strings.until_sunset_name, Strings.until_sunset_description
        ) { value -> formatter(this, value) }
    }
}
