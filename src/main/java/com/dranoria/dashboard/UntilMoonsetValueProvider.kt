/*
 * Builds the countdown-to-moonset entry for the dashboard. An ExpressionValue reads the
 * untilMoonset source from AppPreferences.LocationIdHolder and formats each TimeSpan through
 * UntilMoonsetFormatter, which is backed by the shared builder.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources.Strings
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.lanlenex.ninja.ValueSources

internal class UntilMoonsetValueProvider(private val context: Context, private val builder: ValueManagerBuilder) :
    Function1<ValueContext, DashboardValue> {
    override fun invoke(valueContext: ValueContext): DashboardValue {
        // A single UntilMoonsetFormatter is created for each invoke and captured by the lambda
        // below. Each reading of this entry goes through it, and through builder.manager at format
        // time.
        val formatter = UntilMoonsetFormatter(builder)
        return ExpressionValue(
            ValueSources.sourceOf(AppPreferences.LocationIdHolder.untilMoonset()),
            context, valueContext.name(), Strings.until_moonset_name, Strings.until_moonset_description
        ) { value -> formatter(this, value) }
    }
}
