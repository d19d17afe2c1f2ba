/*
 * Builds, for each slot key, a LocationExpressionValue fed by the courseFrom source in
 * AppPreferences.LocationIdHolder and rendered by a CourseFromFormatter, named by the course-from
 * string ids.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.AppPreferences
import com.dranoria.AppResources
import com.lanlenex.ninja.ValueSources

internal class CourseFromValueFactory(
    private val context: Context,
    private val builder: ValueManagerBuilder,
    private val factory: ValueManagerFactory
) : (ValueContext) -> DashboardValue {

    /**
     * Each call makes its own value and formatter; only the builder and factory are shared, so the
     * manager the builder holds at write time is the one every slot built here uses.
     */
    override fun invoke(valueContext: ValueContext): DashboardValue {
        return LocationExpressionValue(
            source = ValueSources.of(AppPreferences.LocationIdHolder.courseFrom),
            context = context,
            key = valueContext.key,
            name = AppResources.Strings.course_from_name,
            description = AppResources.Strings.course_from_description,
            formatter = CourseFromFormatter(
                builder = builder,
                factory = factory
            )
        )
    }

}
