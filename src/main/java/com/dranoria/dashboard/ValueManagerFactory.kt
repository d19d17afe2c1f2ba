/*
 * Creates a dashboard widget factory: a fresh builder runs a ValueManagerRegistration as its block
 * under the manager's lock, and inside that block string keys register value factories through
 * addValue. The companion object also checks pairs of locations for a plausible speed, and fixType
 * reports the stored GPS fix state.
 */
package com.dranoria.dashboard

import android.content.Context
import android.location.Location
import com.dranoria.AppPreferences
import com.dranoria.format.DateTextWriter
import com.dranoria.format.FormatterFactory
import com.lanlenex.ninja.ExpressionRegistry
import com.lanlenex.ninja.GpsInfo
import com.lanlenex.ninja.ValueSource
import com.lanlenex.ninja.ValueSources

open class ValueManagerFactory {
    companion object {
        protected const val intervalMillis = 18000L

        private const val startKey = "start"
        private const val minKey = "min"

        fun isSpeedPlausible(first: Location?, second: Location?): Boolean =
            checkSpeedPair(first, second)

        // Accepts the pair unless the speed jumps from below 100 up to 100 or more.
        private fun checkSpeedPair(first: Location?, second: Location?): Boolean {
            // For example speeds of 50 then 120 are rejected and 150 then 120 are accepted, but
            // 100 then 100 is also rejected because neither test is met at exactly 100.
            return first == null || second == null
                    || second.speed < 100f || first.speed > 100f
        }
    }

    protected val source: ExpressionRegistry = ExpressionRegistry.instance()

    private val gpsInfoHolder: ValueSource<GpsInfo> = ValueSources.of(AppPreferences.gpsInfo())

    fun createValueManager(context: Context, formatterFactory: FormatterFactory): WidgetFactory {
        // Each call makes a new builder and WidgetFactory, so separate calls share no registered
        // values.
        return ValueManagerBuilder(formatterFactory).build(ValueManagerRegistration(context, this, formatterFactory))
    }

    // 1 while the GPS has a fix, 2 otherwise.
    internal val fixType: Int
        get() {
            return if (gpsInfoHolder.invoke().hasFix) 1 else 2
        }

    class ValueManagerBuilder(formatterFactory: FormatterFactory) {
        val manager = WidgetFactory(formatterFactory)

        fun String.addValue(factory: (ValueContext) -> DashboardValue) {
            manager.add(ValueContext(this, factory))
        }

        fun build(block: ValueManagerBuilder.() -> Unit): WidgetFactory {
            // Other code that synchronizes on the same lock cannot run while values are being
            // added.
            synchronized(manager.lock()) {
                block()
            }
            return manager
        }

        val formatter: DateTextWriter
            get() = manager.formatter()
    }
}
