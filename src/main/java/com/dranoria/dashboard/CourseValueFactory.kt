/*
 * Builds, for each slot key, a LocationExpressionValue fed by the course source in
 * AppPreferences.LocationIdHolder and rendered by a CourseFormatter, named by the course string
 * ids.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources
import com.lanlenex.ninja.ValueSources

internal class CourseValueFactory(
    private val context: Context,
    private val builder: ValueManagerBuilder,
    private val factory: ValueManagerFactory
) : (ValueContext) -> DashboardValue {

    /**
     * Each call makes its own value keyed by valueContext.key, and its formatter reads fixType
     * from the shared factory at write time.
     */
    override fun invoke(valueContext: ValueContext): DashboardValue {
        return LocationExpressionValue(
            source = ValueSources.of(AppPreferences.LocationIdHolder.course),
            context = context,
            key = valueContext.key,
            name = AppResources.Strings.course_name,
            description = AppResources.Strings.course_description,
            formatter = CourseFormatter(
                builder = builder,
                factory = factory
            )
        )
    }

}
