/*
 * Builds the countdown-to-moonrise entry for the dashboard. An ExpressionValue reads the
 * untilMoonrise source from AppPreferences.LocationIdHolder and formats each TimeSpan through
 * UntilMoonriseFormatter, which is backed by the shared builder.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources.Strings
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.lanlenex.ninja.ValueSources

internal class UntilMoonriseValueProvider(private val context: Context, private val builder: ValueManagerBuilder) :
    Function1<ValueContext, DashboardValue> {
    override fun invoke(valueContext: ValueContext): DashboardValue {
        // The formatter is created once for each invoke and captured by the lambda, so all later
        // readings of this entry reuse it. Formatting depends on builder.manager being available
        // whenever a value arrives.
        val formatter = UntilMoonriseFormatter(builder)
        return ExpressionValue(
            ValueSources.sourceOf(AppPreferences.LocationIdHolder.untilMoonrise()),
            context, valueContext.name(), Strings.until_moonrise_name, Strings.until_moonrise_description
        ) { value -> formatter(this, value) }
    }
}
