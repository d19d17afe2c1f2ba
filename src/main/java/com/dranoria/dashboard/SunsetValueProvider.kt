/*
 * Builds the sunset entry for the dashboard. An ExpressionValue reads the sunset source from
 * AppPreferences.LocationIdHolder, with string resources as labels, and formats values through a
 * SunsetFormatter built on the shared builder.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources.Strings
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.lanlenex.ninja.ValueSources

internal class SunsetValueProvider(private val context: Context, private val builder: ValueManagerBuilder) :
    Function1<ValueContext, DashboardValue> {
    override fun invoke(valueContext: ValueContext): DashboardValue {
        // One SunsetFormatter is created for each invoke and captured by the lambda below, so
        // every value this entry produces is formatted by that single instance.
        val formatter = SunsetFormatter(builder)
        return ExpressionValue(
            ValueSources.sourceOf(AppPreferences.LocationIdHolder.sunset()),
            context, valueContext.name(), Strings.sunset_name, Strings.sunset_description
        ) { value -> formatter(this, value) }
    }
}
