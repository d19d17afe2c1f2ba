/*
 * Creates a ClimbValue for each requested dashboard value, handing it the formatter factory, the
 * Android context and the name taken from the ValueContext.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.format.FormatterFactory

class ClimbValueFactory(
    private val formatterFactory: FormatterFactory,
    private val context: Context
) : (ValueContext) -> DashboardValue {
    override fun invoke(ctx: ValueContext): DashboardValue {
        return ClimbValue(formatterFactory, context, ctx.getName())
    }
}
