/*
 * Creates a new MoonPhaseValue for each ValueContext. The name comes from the context, and the
 * label and description come from fixed moon phase string resources; no value source or formatter
 * is used.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppResources.Strings

internal class MoonPhaseValueProvider(private val context: Context) : Function1<ValueContext, DashboardValue> {
    override fun invoke(valueContext: ValueContext): DashboardValue {
        return MoonPhaseValue(
            context,
            valueContext.name(),
            Strings.moon_phase,
            Strings.moon_phase_description
        )
    }

}
