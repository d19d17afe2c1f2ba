/*
 * Creates a SpeedValue for each ValueContext, passing the formatter factory, the context and the
 * context's key.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.format.FormatterFactory

internal class SpeedValueFactory(val formatterFactory: FormatterFactory, private val context: Context) : (ValueContext) -> DashboardValue {
    override fun invoke(valueContext: ValueContext): DashboardValue =
        SpeedValue(formatterFactory, context, valueContext.key())
}
