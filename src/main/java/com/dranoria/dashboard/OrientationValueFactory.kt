/*
 * Creates an OrientationValue labelled with the target arrow strings and named from the
 * ValueContext.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppResources

class OrientationValueFactory(private val context: Context) {
  operator fun invoke(ctx: ValueContext): DashboardValue = OrientationValue(
    context,
    ctx.name,
    AppResources.Strings.target_arrow_name,
    AppResources.Strings.target_arrow_description,
  )
}
