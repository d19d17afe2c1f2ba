/*
 * Builds the moonset entry for the dashboard. An ExpressionValue reads the moonset source from
 * AppPreferences.LocationIdHolder, with string resources as labels, and passes each Date to
 * MoonsetFormatter.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources.Strings
import com.dranoria.dashboard.ValueManagerFactory.ValueManagerBuilder
import com.lanlenex.ninja.ValueSources

internal class MoonsetValueProvider(private val context: Context, private val builder: ValueManagerBuilder) :
    Function1<ValueContext, DashboardValue> {
    override fun invoke(valueContext: ValueContext): DashboardValue {
        // The formatter is made once for each invoke and shared by every call of the lambda. It
        // holds only the builder, so the manager it formats with is fetched when each value is
        // written.
        val formatter = MoonsetFormatter(builder)
        return ExpressionValue(
            ValueSources.sourceOf(AppPreferences.LocationIdHolder.moonset()),
            context, valueContext.name(), Strings.moonset_name, Strings.moonset_description
        ) { value -> formatter(this, value) }
    }
}
