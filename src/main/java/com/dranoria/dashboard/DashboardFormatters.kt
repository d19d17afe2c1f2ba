/*
 * Builds the dashboard's widget registry. buildFormatters creates a FormatBuilder, which wraps a
 * new ValueManager, and runs registerFormatters under a lock on the registry's widget collection,
 * adding one named factory lambda per dashboard value. When a factory is invoked with its
 * WidgetDefinition, it calls one of the companion's create functions, which pairs a DataKeys
 * expression with name and description strings and, for most widgets, a format function. The
 * format functions write into an Output, either through the registry's MeasureFormatter or
 * directly through writeWithUnit, and many write "-" for NaN, infinite, unset or zero values. Many
 * also read fixLevel from the DashboardFormatters instance each time they format, so the level
 * they pass follows whether the GPS has a fix at that moment.
 */
package com.dranoria.dashboard

import android.content.Context
import android.location.Location
import com.dranoria.DataKeys
import com.dranoria.GpsResources.Strings
import com.dranoria.format.MeasureFormatter
import com.dranoria.format.MeasureFormatterProvider
import com.dranoria.format.MeasureUnit
import com.dranoria.format.Output
import com.lanlenex.ninja.BatteryState
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.GpsInfo
import com.lanlenex.ninja.Runtime
import com.lanlenex.ninja.SatelliteSummary
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.CharSequences
import com.lanlenex.util.CoordinateFormatter
import com.lanlenex.util.DateUtil
import com.lanlenex.util.LocationUtils
import com.lanlenex.util.TimeSpan
import java.util.Date

/**
 * Open so a subclass can override buildFormatters; instances hold the two pieces of state that
 * widgets read after registration, ninjaSettings for the position widget and gpsInfo behind
 * fixLevel, while every factory and format function lives statelessly in the companion.
 */
open class DashboardFormatters {

    /**
     * Taken from Runtime.getOrCreate() once, when this object is constructed. The position widget
     * receives this same instance.
     */
    protected val ninjaSettings = Runtime.getOrCreate()

    /**
     * Built once per DashboardFormatters; fixLevel invokes it on each read to get the current GPS
     * settings.
     */
    private val gpsInfo: Expression<GpsInfo> = DataKeys.gps.toExpression()

    /**
     * Evaluates gpsInfo on every read, so the result reflects the fix at format time rather than
     * at construction: 1 when hasFix() is true, 2 otherwise. The format functions pass this number
     * straight to the MeasureFormatter writers as their level argument, and 1 and 2 stay clear of
     * the FLAG_SHORT_DATE bit, so OR-ing the two keeps both.
     */
    val fixLevel get() = if (gpsInfo().hasFix()) 1 else 2

    /**
     * Each call makes a new FormatBuilder and therefore a new ValueManager, fills it and returns
     * it; nothing is cached on this object, so two calls give two independent registries whose
     * widgets still share this instance's fixLevel and ninjaSettings.
     */
    open fun buildFormatters(
        context: Context,
        formatterFactory: MeasureFormatterProvider,
    ): ValueManager {
        // runBatch holds the widget-collection lock for the whole registration, so code that
        // synchronizes on the same collection sees either none or all of these entries, and
        // runBatch hands back the registry once the block returns.
        return FormatBuilder(formatterFactory).runBatch { builder ->
            registerFormatters(context, formatterFactory, builder)
        }
    }

    /**
     * addFormatter only stores each lambda inside a WidgetDefinition; no widget is built and no
     * DataKeys expression is created here, because that work happens inside the create functions
     * when a factory is invoked with its definition.
     */
    private fun registerFormatters(
        context: Context,
        formatter: MeasureFormatterProvider,
        builder: FormatBuilder,
    ) {
        // Both stop watches use the same widget class and differ only in the DataKeys entry and
        // name string; neither needs fixLevel, so the formatters are not passed.
        builder.addFormatter("stop_watch_1") { createStopWatch1(builder, context, it) }
        builder.addFormatter("stop_watch_2") { createStopWatch2(builder, context, it) }

        // Inside these lambdas, this is the DashboardFormatters instance and it is the
        // WidgetDefinition handed to the factory. Factories that take the formatters read
        // fixLevel from it each time they format, not once here.
        builder.addFormatter("pressure_altitude") { createPressureAltitude(context, builder, this, it) }
        // route_control and target_arrow need neither the builder nor fixLevel; their factories
        // take only the context and the definition's tag.
        builder.addFormatter("route_control") { createRouteControl(context, it) }
        builder.addFormatter("target_arrow") { createTargetArrow(context, it) }

        // These sensor widgets write raw Float readings with fixed unit labels through
        // Output.writeWithUnit and never reach the registry formatter or fixLevel.
        builder.addFormatter("air_pressure") { createPressure(context, it) }
        builder.addFormatter("relative_humidity") { createHumidity(context, it) }
        builder.addFormatter("ambient_temperature") { createAmbientTemp(context, it) }
        builder.addFormatter("proximity") { createProximity(context, it) }
        builder.addFormatter("illuminance") { createIlluminance(context, it) }

        // All three battery widgets read the same DataKeys.battery expression and each shows one
        // field of BatteryState; only bat_temp goes through the registry formatter, which handles
        // the temperature output.
        builder.addFormatter("bat_level") { createBatLevel(context, it) }
        builder.addFormatter("bat_temp") { createBatTemp(context, builder, it) }
        builder.addFormatter("bat_voltage") { createBatVoltage(context, it) }
        // num_sat formats a SatelliteSummary on its own; declination uses the registry formatter's
        // writeRounded with a fixed level of 1.
        builder.addFormatter("num_sat") { createNumSat(context, it) }
        builder.addFormatter("declination") { createDeclination(context, builder, it) }

        // speed and climb receive the MeasureFormatterProvider passed into registerFormatters, not
        // the builder, so their widgets reach formatting through that provider instead of through
        // builder.registry.formatter.
        builder.addFormatter("speed") { createSpeed(formatter, context, it) }
        builder.addFormatter("pace") { createPace(context, builder, this, it) }
        builder.addFormatter("tracking_speed") { createTrackingSpeed(context, builder, this, it) }
        builder.addFormatter("true_speed") { createTrueSpeed(context, builder, this, it) }
        // Average, maximum and minimum speed are separate widget classes fed the current-location
        // expression; whatever they accumulate across updates is kept inside those classes, not
        // here.
        builder.addFormatter("avg_speed") { createAvgSpeed(context, builder, it) }
        builder.addFormatter("max_speed") { createMaxSpeed(context, builder, it) }
        builder.addFormatter("min_speed") { createMinSpeed(context, builder, it) }
        // The bearing and course entries format angles through writeBearing with fixLevel;
        // bearing_from and course_from show the reverse direction or a separately derived value.
        builder.addFormatter("bearing") { createBearing(context, builder, this, it) }
        builder.addFormatter("bearing_from") { createBearingFrom(context, builder, this, it) }
        builder.addFormatter("course") { createCourse(context, builder, this, it) }
        builder.addFormatter("course_from") { createCourseFrom(context, builder, this, it) }
        builder.addFormatter("turn") { createTurn(context, builder, it) }

        // time is the only entry in this group built through TimeValue; the others read
        // currentLocation and format the location's time field, so they show the time of the last
        // fix rather than the current clock.
        builder.addFormatter("time") { createTime(context, it) }
        builder.addFormatter("short_time") { createShortTime(context, builder, this, it) }
        builder.addFormatter("time_utc") { createTimeUtc(context, builder, this, it) }
        builder.addFormatter("time_gps") { createTimeGps(context, builder, this, it) }
        builder.addFormatter("date") { createDate(context, builder, this, it) }
        builder.addFormatter("short_date") { createShortDate(context, builder, this, it) }

        // altitude and amg hand the formatters to their widget classes so those classes can read
        // fixLevel; max_altitude and min_altitude take only the builder.
        builder.addFormatter("altitude") { createAltitude(context, builder, this, it) }
        builder.addFormatter("max_altitude") { createMaxAltitude(context, builder, it) }
        builder.addFormatter("min_altitude") { createMinAltitude(context, builder, it) }
        builder.addFormatter("amg") { createAmg(context, builder, this, it) }
        builder.addFormatter("atg") { createAtg(context, builder, this, it) }
        builder.addFormatter("accuracy") { createAccuracy(context, builder, this, it) }
        builder.addFormatter("latitude") { createLatitude(context, builder, this, it) }
        builder.addFormatter("longitude") { createLongitude(context, builder, this, it) }
        builder.addFormatter("position") { createPosition(builder, this, context, it) }
        builder.addFormatter("location_provider") { createLocationProvider(context, it) }
        builder.addFormatter("target") { createTarget(context, builder, it) }
        builder.addFormatter("target_alt") { createTargetAlt(context, builder, it) }
        builder.addFormatter("target_slope") { createTargetSlope(context, this, it) }
        builder.addFormatter("target_name") { createTargetName(context, it) }

        // distance uses the registry's writeDistance with fixLevel, while the easting and northing
        // entries display meters through MeasureUnit with the context.
        builder.addFormatter("distance") { createDistance(context, builder, this, it) }
        builder.addFormatter("target_easting") { createTargetEasting(context, this, it) }
        builder.addFormatter("target_northing") { createTargetNorthing(context, this, it) }

        // total_distance and xtd use the same writeDistance call as distance; distance_covered and
        // the two trips are DistanceField widgets that take the registry itself.
        builder.addFormatter("total_distance") { createTotalDistance(context, builder, this, it) }
        builder.addFormatter("xtd") { createXtd(context, builder, this, it) }
        builder.addFormatter("distance_covered") { createDistanceCovered(builder, context, it) }
        builder.addFormatter("trip_1") { createTrip1(builder, context, it) }
        builder.addFormatter("trip_2") { createTrip2(builder, context, it) }
        builder.addFormatter("distance_to") { createDistanceTo(context, builder, this, it) }

        // Time-to-go entries write a dash for infinite spans; eta passes fixLevel to the date
        // writer while total_eta fixes the level.
        builder.addFormatter("climb") { createClimb(formatter, context, it) }
        builder.addFormatter("ttg") { createTtg(context, builder, it) }
        builder.addFormatter("total_ttg") { createTotalTtg(context, builder, it) }
        builder.addFormatter("eta") { createEta(context, builder, this, it) }
        builder.addFormatter("total_eta") { createTotalEta(context, builder, it) }
        builder.addFormatter("tracking_angle") { createTrackingAngle(context, builder, it) }

        // Rise and set entries write a clock time, or "-" when the Date holds 0 ms; the until_
        // entries write a TimeSpan duration without that check.
        builder.addFormatter("sunrise") { createSunrise(context, builder, it) }
        builder.addFormatter("until_sunrise") { createUntilSunrise(context, builder, it) }
        builder.addFormatter("sunset") { createSunset(context, builder, it) }
        builder.addFormatter("until_sunset") { createUntilSunset(context, builder, it) }
        builder.addFormatter("moonrise") { createMoonrise(context, builder, it) }
        builder.addFormatter("until_moonrise") { createUntilMoonrise(context, builder, it) }
        builder.addFormatter("moonset") { createMoonset(context, builder, it) }
        builder.addFormatter("until_moonset") { createUntilMoonset(context, builder, it) }

        // moon_phase is built by SimpleWidgetFactory with only a tag and strings, with no data
        // expression or format function.
        builder.addFormatter("moon_phase") { createMoonPhase(context, it) }
    }

    /**
     * Wraps one ValueManager built from the provider and offers registration; factories capture
     * the builder itself, so at format time they read registry.formatter through it rather than a
     * copy taken at registration.
     */
    class FormatBuilder(formatterFactory: MeasureFormatterProvider) {
        /**
         * Created once per builder; every widget whose factory captured this builder, and every
         * widget given the registry directly, shares this one instance.
         */
        val registry = ValueManager(formatterFactory)

        /**
         * Reads registry.formatter on every access; the builder keeps no copy, so it always
         * reflects what the registry currently holds.
         */
        val formatterSettings: MeasureFormatter
            get() = registry.formatter

        /**
         * Wraps the name and factory in a WidgetDefinition and registers it at once; the factory
         * is not called here.
         */
        fun addFormatter(name: String, factory: (WidgetDefinition) -> WidgetDefinition2) {
            registry.register(WidgetDefinition(name, factory))
        }

        /**
         * The block runs on the calling thread inside the synchronized section; if it throws, the
         * monitor is released and the exception propagates, so no registry is returned.
         */
        fun runBatch(block: (FormatBuilder) -> Unit): ValueManager {
            // The lock is on the object getWidgets() returns right now, so only code that
            // synchronizes on that same object is kept out while the block runs.
            synchronized(registry.getWidgets()) {
                block(this)
            }
            return registry
        }
    }

    /**
     * Every create and format function here is private and holds no state; anything that changes
     * over time comes in through parameters: the builder for the formatter, the formatters
     * instance for fixLevel, and the Output to write into.
     */
    companion object {

        private const val MIN_KEY = "min"

        private const val START_KEY = "start"

        // Milliseconds added to the time of a GPS fix to show GPS time
        protected const val OFFSET_MILLIS = 18000L

        // False only when the speed jumps from below 100 to 100 or more
        fun isSpeedPlausible(previous: Location?, current: Location?): Boolean {
            // A missing location on either side counts as plausible. Examples: previous 80,
            // current 120 gives false; previous 120, current 130 gives true because the previous
            // speed already exceeded 100; previous 80, current 60 gives true because the current
            // speed is below 100. Location.speed is compared as stored, with no unit conversion.
            return previous == null || current == null || current.speed < 100.0f ||
                previous.speed > 100.0f
        }

        /**
         * Shows the fix time of currentLocation in short form, so the value freezes when no new
         * location arrives.
         */
        private fun createShortTime(
            context: Context,
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            // The trailing lambda runs with the Output as its receiver, so this inside it is the
            // Output handed on to the format function, while builder and formatters are captured
            // from this factory call.
            return ExpressionValue(
                DataKeys.currentLocation.toExpression(),
                context,
                widgetDef.tag,
                Strings.short_time_name,
                Strings.short_time_description,
            ) { value ->
                formatShortTime(builder, formatters, this, value)
            }
        }

        /**
         * Reads formatters.fixLevel at write time, so a fix that is lost between two updates
         * changes the level on the next write.
         */
        private fun formatShortTime(
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            output: Output,
            value: Location,
        ) {
            // Location.time is in milliseconds since the epoch and goes to writeTimeMillis
            // unchanged.
            val time = value.time
            // FLAG_SHORT_DATE is OR-ed into the level, so a fix gives 9 and no fix gives 10.
            // short_date sets the same bit; date passes the bare level.
            builder.registry.formatter.writeTimeMillis(
                output,
                time, Output.FLAG_SHORT_DATE or formatters.fixLevel,
            )
        }

        /**
         * Reads DataKeys.eta as a Date; the format function decides between a dash and a relative
         * date.
         */
        private fun createEta(
            context: Context,
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            // Uses ExpressionValue, with the formatter and fixLevel captured through builder and
            // formatters for each write.
            return ExpressionValue(
                DataKeys.eta.toExpression(),
                context,
                widgetDef.tag,
                Strings.eta_name,
                Strings.eta_description,
            ) { value ->
                formatEtaValue(builder, formatters, this, value)
            }
        }

        /**
         * An unset ETA, as judged by DateUtil.isUnset, writes "-"; any other date is written
         * relative to now with the current fixLevel.
         */
        private fun formatEtaValue(
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            output: Output,
            value: Date,
        ) {
            if (DateUtil.isUnset(value)) {
                output.write("-")
            } else {
                builder.registry.formatter.writeRelativeDate(
                    output,
                    value,
                    formatters.fixLevel,
                )
            }
        }

        /**
         * Shows the span until sunrise; unlike time-to-go, an infinite span is passed on to
         * writeDuration with no dash check.
         */
        private fun createUntilSunrise(
            context: Context,
            builder: FormatBuilder,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            // The receiver Output and the TimeSpan value are forwarded as they are; no level
            // argument exists for durations.
            return ExpressionValue(
                DataKeys.untilSunrise.toExpression(),
                context,
                widgetDef.tag,
                Strings.until_sunrise_name,
                Strings.until_sunrise_description,
            ) { value ->
                formatTimeSpanValue(
                    builder,
                    this,
                    value,
                )
            }
        }

        /**
         * AltimeterDialogWidget gets the altitude expression plus builder and formatters, and
         * takes no format lambda, so its output rules live in that class.
         */
        private fun createAltitude(
            context: Context,
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            // The expression is built each time the factory runs, so each widget instance gets its
            // own expression object.
            val provider = DataKeys.altitude.toExpression()
            return AltimeterDialogWidget(
                context,
                builder,
                formatters,
                provider,
                widgetDef.tag,
                Strings.altitude_name,
                Strings.altitude_description,
            )
        }

        /**
         * Mirrors createAltitude with the pressure-altitude expression and QnhWidget; QnhWidget
         * does its own formatting with the formatters it receives.
         */
        private fun createPressureAltitude(
            context: Context,
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            val provider = DataKeys.pressureAltitude.toExpression()
            return QnhWidget(
                context,
                builder,
                formatters,
                provider,
                widgetDef.tag,
                Strings.pressure_altitude_name,
                Strings.pressure_altitude_description,
            )
        }

        /**
         * Writes any TimeSpan through writeDuration, including infinite ones, since there is no
         * check before the call.
         */
        private fun formatTimeSpanValue(
            builder: FormatBuilder, output: Output, value: TimeSpan
        ) {
            builder.registry.formatter.writeDuration(output, value)
        }

        /**
         * Reads DataKeys.sunset as a Date and formats it through formatSunsetValue, which
         * createSunrise's path also uses.
         */
        private fun createSunset(
            context: Context,
            builder: FormatBuilder,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.sunset.toExpression(),
                context,
                widgetDef.tag,
                Strings.sunset_name,
                Strings.sunset_description,
            ) { value ->
                formatSunsetValue(builder, this, value)
            }
        }

        /**
         * A Date holding 0 ms means no event and writes "-"; any other time is written as a clock
         * time with the level fixed at 1, so fix state does not change its form.
         */
        private fun formatSunsetValue(builder: FormatBuilder, output: Output, value: Date) {
            // The test is on exactly 0 ms; a negative or small positive time is written as a
            // normal clock time.
            if (value.time == 0L) {
                output.write("-")
            } else {
                builder.registry.formatter.writeTime(output, value, 1)
            }
        }

        /**
         * Same shape as until_sunrise; the span goes to writeDuration without a dash for infinite
         * values.
         */
        private fun createUntilSunset(
            context: Context,
            builder: FormatBuilder,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.untilSunset.toExpression(),
                context,
                widgetDef.tag,
                Strings.until_sunset_name,
                Strings.until_sunset_description,
            ) { value ->
                formatTimeSpanPlain(
                    builder,
                    this,
                    value,
                )
            }
        }

        /**
         * Writes through writeDuration as formatTimeSpanValue does; infinite spans are not turned
         * into "-".
         */
        private fun formatTimeSpanPlain(
            builder: FormatBuilder, output: Output, value: TimeSpan
        ) {
            builder.registry.formatter.writeDuration(output, value)
        }

        /**
         * Reads DataKeys.moonrise as a Date; formatting follows the same zero-means-dash rule as
         * the sun events.
         */
        private fun createMoonrise(
            context: Context,
            builder: FormatBuilder,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.moonrise.toExpression(),
                context,
                widgetDef.tag,
                Strings.moonrise_name,
                Strings.moonrise_description,
            ) { value ->
                formatMoonDate(builder, this, value)
            }
        }

        /**
         * Time 0 ms writes "-"; otherwise writeTime with level 1, independent of fixLevel.
         */
        private fun formatMoonDate(builder: FormatBuilder, output: Output, value: Date) {
            if (value.time == 0L) {
                output.write("-")
            } else {
                builder.registry.formatter.writeTime(output, value, 1)
            }
        }

        /**
         * Shows the span until moonrise through writeDuration, with no dash for an infinite span.
         */
        private fun createUntilMoonrise(
            context: Context,
            builder: FormatBuilder,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.untilMoonrise.toExpression(),
                context,
                widgetDef.tag,
                Strings.until_moonrise_name,
                Strings.until_moonrise_description,
            ) { value ->
                formatUntilMoonrise(
                    builder,
                    this,
                    value,
                )
            }
        }

        /**
         * Hands the TimeSpan to writeDuration directly; no check of isInfinite is made here.
         */
        private fun formatUntilMoonrise(
            builder: FormatBuilder, output: Output, value: TimeSpan
        ) {
            builder.registry.formatter.writeDuration(output, value)
        }

        /**
         * Reads DataKeys.moonset as a Date; a zero time is shown as "-".
         */
        private fun createMoonset(
            context: Context,
            builder: FormatBuilder,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.moonset.toExpression(),
                context,
                widgetDef.tag,
                Strings.moonset_name,
                Strings.moonset_description,
            ) { value ->
                formatMoonsetValue(builder, this, value)
            }
        }

        /**
         * Same rule as formatMoonDate: 0 ms writes "-", any other time is written with level 1.
         */
        private fun formatMoonsetValue(builder: FormatBuilder, output: Output, value: Date) {
            if (value.time == 0L) {
                output.write("-")
            } else {
                builder.registry.formatter.writeTime(output, value, 1)
            }
        }

        /**
         * Shows the span until moonset; like the other until_ widgets it has no infinite-span
         * check.
         */
        private fun createUntilMoonset(
            context: Context,
            builder: FormatBuilder,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.untilMoonset.toExpression(),
                context,
                widgetDef.tag,
                Strings.until_moonset_name,
                Strings.until_moonset_description,
            ) { value ->
                formatUntilMoonset(
                    builder,
                    this,
                    value,
                )
            }
        }

        /**
         * Writes the TimeSpan through writeDuration unchanged.
         */
        private fun formatUntilMoonset(
            builder: FormatBuilder, output: Output, value: TimeSpan
        ) {
            builder.registry.formatter.writeDuration(output, value)
        }

        /**
         * Passes only the tag and the two strings; this widget has no expression and no format
         * lambda, so what it shows comes from SimpleWidgetFactory.
         */
        private fun createMoonPhase(
            context: Context,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return SimpleWidgetFactory(
                context,
                widgetDef.tag,
                Strings.moon_phase,
                Strings.moon_phase_description,
            )
        }

        /**
         * The explicit type argument fixes the value type to SatelliteSummary, which formatNumSat
         * requires.
         */
        private fun createNumSat(context: Context, widgetDef: WidgetDefinition): WidgetDefinition2 {
            return GuardedExpressionValue<SatelliteSummary>(
                DataKeys.gpsStatus.toExpression(),
                context,
                widgetDef.tag,
                Strings.num_sat_name,
                Strings.num_sat_description,
            ) { value ->
                formatNumSat(
                    this,
                    value,
                )
            }
        }

        /**
         * An invalid summary writes "-"; a valid one writes used over visible with no unit, for
         * example 7 used of 12 visible gives "7/12".
         */
        private fun formatNumSat(output: Output, value: SatelliteSummary) {
            if (value.isValid()) {
                output.write("${value.getUsedCount()}/${value.getVisibleCount()}")
            } else {
                output.write("-")
            }
        }

        /**
         * Reads currentLocation and shows which source produced it.
         */
        private fun createLocationProvider(
            context: Context,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return GuardedExpressionValue(
                DataKeys.currentLocation.toExpression(),
                context,
                widgetDef.tag,
                Strings.location_provider_name,
                Strings.location_provider_description,
            ) { value ->
                formatLocationProvider(
                    this,
                    value,
                )
            }
        }

        /**
         * The text from describeProvider is written as the value and the raw provider string as
         * its unit, both at level 1.
         */
        private fun formatLocationProvider(output: Output, value: Location) {
            val provider = value.provider
            output.writeWithUnit(LocationUtils.describeProvider(value), provider, 1)
        }

        /**
         * Reads currentLocation; the format function writes only the longitude, at fixLevel.
         */
        private fun createLongitude(
            context: Context,
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return GuardedExpressionValue(
                DataKeys.currentLocation.toExpression(),
                context,
                widgetDef.tag,
                Strings.longitude_name,
                Strings.longitude_description,
            ) { value ->
                formatLongitude(
                    builder,
                    formatters,
                    this,
                    value,
                )
            }
        }

        /**
         * Delegates to the registry formatter's formatLongitude, passing the degrees from
         * Location.longitude as they are.
         */
        private fun formatLongitude(
            builder: FormatBuilder, formatters: DashboardFormatters, output: Output, value: Location
        ) {
            builder.registry.formatter.formatLongitude(
                output,
                value.longitude,
                formatters.fixLevel,
            )
        }

        /**
         * Reads currentLocation; the format function writes only the latitude, at fixLevel.
         */
        private fun createLatitude(
            context: Context,
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return GuardedExpressionValue(
                DataKeys.currentLocation.toExpression(),
                context,
                widgetDef.tag,
                Strings.latitude_name,
                Strings.latitude_description,
            ) { value ->
                formatLatitude(builder, formatters, this, value)
            }
        }

        /**
         * Delegates to formatLatitude with the raw latitude in degrees and the fixLevel read at
         * write time.
         */
        private fun formatLatitude(
            builder: FormatBuilder, formatters: DashboardFormatters, output: Output, value: Location
        ) {
            builder.registry.formatter.formatLatitude(
                output, value.latitude,
                formatters.fixLevel,
            )
        }

        /**
         * Reads currentLocation and shows its horizontal accuracy when the location reports one.
         */
        private fun createAccuracy(
            context: Context,
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return GuardedExpressionValue(
                DataKeys.currentLocation.toExpression(),
                context,
                widgetDef.tag,
                Strings.accuracy_name,
                Strings.accuracy_description,
            ) { value ->
                formatAccuracy(
                    builder,
                    formatters,
                    this,
                    value,
                )
            }
        }

        /**
         * hasAccuracy is checked first because Location.accuracy has no meaning without it; a
         * location without accuracy writes "-".
         */
        private fun formatAccuracy(
            builder: FormatBuilder, formatters: DashboardFormatters, output: Output, value: Location
        ) {
            if (value.hasAccuracy()) {
                builder.registry.formatter.writeAccuracy(
                    output,
                    value.accuracy, formatters.fixLevel
                )
            } else {
                output.write("-")
            }
        }

        /**
         * Reads the battery state and writes the voltage in volts with a fixed "V" unit.
         */
        private fun createBatVoltage(
            context: Context,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.battery.toExpression(),
                context,
                widgetDef.tag,
                Strings.bat_voltage_name,
                Strings.bat_voltage_description,
            ) { value ->
                formatBatVoltage(
                    this,
                    value,
                )
            }
        }

        /**
         * Readings above 100 are treated as millivolts and divided by 1000, while 100 or less is
         * used as it is: 4200 becomes 4.2 and 4 stays 4.0. The formatted number gets the unit "V"
         * at level 1.
         */
        private fun formatBatVoltage(output: Output, value: BatteryState) {
            val volt = value.voltage
            output.writeWithUnit(
                CharSequences.format(
                    if (volt > 100) volt.toDouble() / 1000 else volt
                        .toDouble(), 1, 3
                ), "V", 1
            )
        }

        /**
         * Reads the battery state and writes its temperature through the registry formatter.
         */
        private fun createBatTemp(
            context: Context,
            builder: FormatBuilder,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.battery.toExpression(),
                context,
                widgetDef.tag,
                Strings.bat_temp_name,
                Strings.bat_temp_description,
            ) { value ->
                formatBatTemp(
                    builder,
                    this,
                    value,
                )
            }
        }

        /**
         * The stored temperature is divided by 10 before writing, so 315 is written as 31.5; the
         * float division keeps the tenths.
         */
        private fun formatBatTemp(builder: FormatBuilder, output: Output, value: BatteryState) {
            builder.registry.formatter.writeTemperature(
                output,
                value.temperature / 10f
            )
        }

        /**
         * Passes the fixed tag "bat_level", the same string this factory is registered under,
         * instead of widgetDef.tag.
         */
        private fun createBatLevel(context: Context, widgetDef: WidgetDefinition): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.battery.toExpression(),
                context,
                "bat_level",
                Strings.bat_level_name,
                Strings.bat_level_description,
            ) { value ->
                formatBatLevel(
                    this,
                    value,
                )
            }
        }

        /**
         * The percent sign, a line break and the plugged name together form the unit, so for a
         * level of 80 the unit text is "%", a newline, then the plug name.
         */
        private fun formatBatLevel(output: Output, value: BatteryState) {
            output.writeWithUnit(value.levelPercent.toString(), "%\n" + value.pluggedName, 1)
        }

        /**
         * MinSpeed gets the builder and currentLocation; tracking of the lowest value happens in
         * that class.
         */
        private fun createMinSpeed(
            context: Context,
            builder: FormatBuilder,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return MinSpeed(
                context, builder,
                DataKeys.currentLocation.toExpression(),
                widgetDef.tag,
                Strings.min_speed_name,
                Strings.min_speed_description,
            )
        }

        /**
         * MaxSpeed is built the same way as MinSpeed, with the same current-location input.
         */
        private fun createMaxSpeed(
            context: Context,
            builder: FormatBuilder,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return MaxSpeed(
                context, builder,
                DataKeys.currentLocation.toExpression(),
                widgetDef.tag, Strings.max_speed_name,
                Strings.max_speed_description,
            )
        }

        /**
         * AverageSpeed gets the same current-location input; how the average is kept is up to that
         * class.
         */
        private fun createAvgSpeed(
            context: Context,
            builder: FormatBuilder,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return AverageSpeed(
                context, builder,
                DataKeys.currentLocation.toExpression(),
                widgetDef.tag,
                Strings.avg_speed_name,
                Strings.avg_speed_description,
            )
        }

        /**
         * Reads the air-pressure reading as a Float and writes it in hPa.
         */
        private fun createPressure(context: Context, widgetDef: WidgetDefinition): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.airPressure.toExpression(),
                context,
                widgetDef.tag,
                Strings.pressure_name,
                Strings.pressure_description,
            ) { value ->
                formatPressure(
                    this,
                    value,
                )
            }
        }

        /**
         * NaN, the absent-reading value here, writes "-"; any other value is formatted and written
         * with the unit "hPa" at level 1.
         */
        private fun formatPressure(output: Output, value: Float) {
            if (value.isNaN()) {
                output.write("-")
            } else {
                output.writeWithUnit(
                    CharSequences.format(value.toDouble(), 3, 2),
                    "hPa", 1
                )
            }
        }

        /**
         * Reads the proximity reading as a Float and writes it in cm.
         */
        private fun createProximity(context: Context, widgetDef: WidgetDefinition): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.proximity.toExpression(),
                context,
                widgetDef.tag,
                Strings.proximity_name,
                Strings.proximity_description,
            ) { value ->
                formatProximity(
                    this,
                    value,
                )
            }
        }

        /**
         * NaN writes "-"; other readings are formatted and written with "cm" at level 1.
         */
        private fun formatProximity(output: Output, value: Float) {
            if (value.isNaN()) {
                output.write("-")
            } else {
                output.writeWithUnit(
                    CharSequences.format(value.toDouble(), 1, 2),
                    "cm", 1
                )
            }
        }

        /**
         * Reads the light reading, which may be null, and writes it in lux.
         */
        private fun createIlluminance(context: Context, widgetDef: WidgetDefinition): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.illuminance.toExpression(),
                context,
                widgetDef.tag,
                Strings.illuminance_name,
                Strings.illuminance_description,
            ) { value ->
                formatIlluminance(
                    this,
                    value,
                )
            }
        }

        /**
         * Null or NaN, as without a light sensor, means there is no reading and shows "-".
         */
        private fun formatIlluminance(output: Output, value: Float?) {
            // The null check comes first, so isNaN is only called on a non-null value.
            if (value == null || value.isNaN()) {
                output.write("-")
            } else {
                output.writeWithUnit(
                    CharSequences.format(value.toDouble(), 1, 1),
                    "lux", 1
                )
            }
        }

        /**
         * Reads relative humidity as a Float and writes it with a percent unit.
         */
        private fun createHumidity(context: Context, widgetDef: WidgetDefinition): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.relativeHumidity.toExpression(),
                context,
                widgetDef.tag,
                Strings.humidity_name,
                Strings.humidity_description,
            ) { value ->
                formatHumidity(
                    this,
                    value,
                )
            }
        }

        /**
         * NaN writes "-"; any other value is formatted and written with "%" at level 1.
         */
        private fun formatHumidity(output: Output, value: Float) {
            if (value.isNaN()) {
                output.write("-")
            } else {
                output.writeWithUnit(
                    CharSequences.format(value.toDouble(), 3, 2),
                    "%", 1
                )
            }
        }

        /**
         * Reads ambient temperature as a Float and writes it with the fixed label "C", bypassing
         * the formatter's temperature units.
         */
        private fun createAmbientTemp(
            context: Context,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.ambientTemperature.toExpression(),
                context,
                widgetDef.tag,
                Strings.ambient_temperature_name,
                Strings.ambient_temperature_description,
            ) { value ->
                formatAmbientTemp(
                    this,
                    value,
                )
            }
        }

        /**
         * NaN writes "-"; otherwise the number is written with "C" at level 1, so a user's unit
         * setting in the formatter has no effect here.
         */
        private fun formatAmbientTemp(output: Output, value: Float) {
            if (value.isNaN()) {
                output.write("-")
            } else {
                output.writeWithUnit(
                    CharSequences.format(value.toDouble(), 3, 2),
                    "C", 1
                )
            }
        }

        /**
         * Reads the magnetic declination as a Float.
         */
        private fun createDeclination(
            context: Context,
            builder: FormatBuilder,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return GuardedExpressionValue(
                DataKeys.declination.toExpression(),
                context,
                widgetDef.tag,
                Strings.declination_name,
                Strings.declination_description,
            ) { value ->
                formatDeclination(
                    builder,
                    this,
                    value,
                )
            }
        }

        /**
         * NaN writes "-"; otherwise writeRounded with level 1.
         */
        private fun formatDeclination(builder: FormatBuilder, output: Output, value: Float) {
            if (value.isNaN()) {
                output.write("-")
            } else {
                builder.registry.formatter.writeRounded(output, value, 1)
            }
        }

        /**
         * MaxAltitude takes the builder and currentLocation; the highest value is kept inside that
         * class.
         */
        private fun createMaxAltitude(
            context: Context,
            builder: FormatBuilder,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return MaxAltitude(
                context, builder, DataKeys.currentLocation.toExpression(),
                widgetDef.tag,
                Strings.max_altitude_name,
                Strings.max_altitude_description,
            )
        }

        /**
         * MinAltitude is built the same way, with the lowest value kept inside that class.
         */
        private fun createMinAltitude(
            context: Context,
            builder: FormatBuilder,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return MinAltitude(
                context, builder,
                DataKeys.currentLocation.toExpression(),
                widgetDef.tag,
                Strings.min_altitude_name,
                Strings.min_altitude_description,
            )
        }

        /**
         * Reads the total ETA as a Date and writes it relative to now.
         */
        private fun createTotalEta(
            context: Context,
            builder: FormatBuilder,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.totalEta.toExpression(),
                context,
                widgetDef.tag,
                Strings.total_eta_name,
                Strings.total_eta_description,
            ) { value ->
                formatTotalEtaValue(
                    builder,
                    this,
                    value,
                )
            }
        }

        /**
         * An unset date, as judged by DateUtil.isUnset, writes "-"; otherwise the date is written
         * relative to now.
         */
        private fun formatTotalEtaValue(builder: FormatBuilder, output: Output, value: Date) {
            if (DateUtil.isUnset(value)) {
                output.write("-")
            } else {
                // The level is fixed at 1 here, while the eta widget passes fixLevel.
                builder.registry.formatter.writeRelativeDate(
                    output,
                    value,
                    1,
                )
            }
        }

        /**
         * Reads the total time-to-go span; infinite spans become "-".
         */
        private fun createTotalTtg(
            context: Context,
            builder: FormatBuilder,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.totalTtg.toExpression(),
                context,
                widgetDef.tag,
                Strings.total_ttg_name,
                Strings.total_ttg_description,
            ) { value ->
                formatTtgOrDash(
                    builder,
                    this,
                    value,
                )
            }
        }

        /**
         * Reads the time-to-go span for the current leg; infinite spans become "-".
         */
        private fun createTtg(
            context: Context,
            builder: FormatBuilder,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.ttg.toExpression(),
                context,
                widgetDef.tag,
                Strings.ttg_name,
                Strings.ttg_description,
            ) { value ->
                formatTtg(
                    builder,
                    this,
                    value,
                )
            }
        }

        /**
         * An infinite span, meaning no arrival can be computed, writes "-"; any finite span goes
         * to writeDuration.
         */
        private fun formatTtg(
            builder: FormatBuilder, output: Output, value: TimeSpan
        ) {
            if (value.isInfinite) {
                output.write("-")
            } else {
                builder.registry.formatter.writeDuration(output, value)
            }
        }

        /**
         * Same rule as formatTtg: infinite writes "-", finite goes to writeDuration.
         */
        private fun formatTtgOrDash(
            builder: FormatBuilder, output: Output, value: TimeSpan
        ) {
            if (value.isInfinite) {
                output.write("-")
            } else {
                builder.registry.formatter.writeDuration(output, value)
            }
        }

        /**
         * Reads the course-from value as a Float and writes it as a bearing at fixLevel.
         */
        private fun createCourseFrom(
            context: Context,
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return GuardedExpressionValue(
                DataKeys.courseFrom.toExpression(),
                context,
                widgetDef.tag,
                Strings.course_from_name,
                Strings.course_from_description,
            ) { value ->
                formatCourseFrom(
                    builder,
                    formatters,
                    this,
                    value,
                )
            }
        }

        /**
         * No NaN check here; the value goes straight to writeBearing with the fixLevel read at
         * write time.
         */
        private fun formatCourseFrom(
            builder: FormatBuilder, formatters: DashboardFormatters, output: Output, value: Float
        ) {
            builder.registry.formatter.writeBearing(output, value, formatters.fixLevel)
        }

        /**
         * Reads the tracking angle as a Float.
         */
        private fun createTrackingAngle(
            context: Context,
            builder: FormatBuilder,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.trackingAngle.toExpression(),
                context,
                widgetDef.tag,
                Strings.tracking_angle_name,
                Strings.tracking_angle_description,
            ) { value ->
                formatTrackingAngle(
                    builder,
                    this,
                    value,
                )
            }
        }

        /**
         * NaN writes "-"; otherwise writeBearing with the level fixed at 1, so it does not follow
         * fixLevel as course does.
         */
        private fun formatTrackingAngle(builder: FormatBuilder, output: Output, value: Float) {
            if (value.isNaN()) {
                output.write("-")
            } else {
                builder.registry.formatter.writeBearing(
                    output,
                    value, 1
                )
            }
        }

        /**
         * Reads the course value as a Float and writes it as a bearing.
         */
        private fun createCourse(
            context: Context,
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return GuardedExpressionValue(
                DataKeys.course.toExpression(),
                context,
                widgetDef.tag,
                Strings.course_name,
                Strings.course_description,
            ) { value ->
                formatCourse(
                    builder,
                    formatters,
                    this,
                    value,
                )
            }
        }

        /**
         * No NaN check; writeBearing receives the raw value and the current fixLevel.
         */
        private fun formatCourse(
            builder: FormatBuilder, formatters: DashboardFormatters, output: Output, value: Float
        ) {
            builder.registry.formatter.writeBearing(
                output, value,
                formatters.fixLevel
            )
        }

        /**
         * Reads the turn value as a Float.
         */
        private fun createTurn(
            context: Context,
            builder: FormatBuilder,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return GuardedExpressionValue(
                DataKeys.turn.toExpression(),
                context,
                widgetDef.tag,
                Strings.turn_name,
                Strings.turn_description,
            ) { value ->
                formatTurn(
                    builder,
                    this,
                    value,
                )
            }
        }

        /**
         * writeRounded with level 1, without a NaN check, unlike formatDeclination.
         */
        private fun formatTurn(builder: FormatBuilder, output: Output, value: Float) {
            builder.registry.formatter.writeRounded(output, value, 1)
        }

        /**
         * Reads DataKeys.sunrise as a Date and formats it through formatSunrise.
         */
        private fun createSunrise(
            context: Context,
            builder: FormatBuilder,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.sunrise.toExpression(),
                context,
                widgetDef.tag,
                Strings.sunrise_name,
                Strings.sunrise_description,
            ) { value ->
                formatSunrise(
                    builder,
                    this,
                    value,
                )
            }
        }

        /**
         * Delegating means any change to formatSunsetValue also changes how sunrise is shown.
         */
        private fun formatSunrise(builder: FormatBuilder, output: Output, value: Date) {
            // Shown as sunset is: a time of 0 ms means there is no event and is written as "-".
            formatSunsetValue(builder, output, value)
        }

        /**
         * The widget gets the provider and tag only; its expression, strings and formatting are
         * chosen inside SpeedWidget.
         */
        private fun createSpeed(
            formatter: MeasureFormatterProvider,
            context: Context,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return SpeedWidget(formatter, context, widgetDef.tag)
        }

        /**
         * ClimbValue, like SpeedWidget, gets the provider and tag and does its own formatting.
         */
        private fun createClimb(
            formatter: MeasureFormatterProvider,
            context: Context,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return ClimbValue(formatter, context, widgetDef.tag)
        }

        /**
         * Reads currentLocation and writes its fix time shifted by OFFSET_MILLIS, for GPS fixes
         * only.
         */
        private fun createTimeGps(
            context: Context,
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return GuardedExpressionValue(
                DataKeys.currentLocation.toExpression(),
                context,
                widgetDef.tag,
                Strings.time_gps_name,
                Strings.time_gps_description,
            ) { value ->
                formatTimeGps(
                    builder,
                    formatters,
                    this,
                    value,
                )
            }
        }

        /**
         * A location from another provider writes "-", because the shift applies only to GPS time.
         */
        private fun formatTimeGps(
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            output: Output,
            value: Location,
        ) {
            if (LocationUtils.isGpsProvider(value)) {
                val time = value.time
                // The sum can overflow Long only for times within 18000 ms of Long.MAX_VALUE; for
                // real epoch times a fix at 1,000,000 ms is written as 1,018,000 ms.
                builder.registry.formatter.writeUtcTimeMillis(
                    output,
                    time + OFFSET_MILLIS, formatters.fixLevel
                )
            } else {
                output.write("-")
            }
        }

        /**
         * Reads currentLocation and writes its fix time in UTC without any offset.
         */
        private fun createTimeUtc(
            context: Context,
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.currentLocation.toExpression(),
                context,
                widgetDef.tag,
                Strings.time_utc_name,
                Strings.time_utc_description,
            ) { value ->
                formatUtcTime(
                    builder,
                    formatters,
                    this,
                    value,
                )
            }
        }

        /**
         * Passes Location.time unchanged to writeUtcTimeMillis with the current fixLevel, unlike
         * formatTimeGps which adds OFFSET_MILLIS and checks the provider.
         */
        private fun formatUtcTime(
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            output: Output,
            value: Location,
        ) {
            val time = value.time
            builder.registry.formatter.writeUtcTimeMillis(
                output,
                time, formatters.fixLevel
            )
        }

        /**
         * Reads currentLocation and writes its bearing when the location carries one.
         */
        private fun createBearing(
            context: Context,
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return GuardedExpressionValue(
                DataKeys.currentLocation.toExpression(),
                context,
                widgetDef.tag,
                Strings.bearing_name,
                Strings.bearing_description,
            ) { value ->
                formatBearing(
                    builder,
                    formatters,
                    this,
                    value,
                )
            }
        }

        /**
         * Without a bearing nothing is written at all, so the output stays empty instead of
         * showing "-".
         */
        private fun formatBearing(
            builder: FormatBuilder, formatters: DashboardFormatters, output: Output, value: Location
        ) {
            if (value.hasBearing()) {
                builder.registry.formatter
                    .writeBearing(output, value.bearing, formatters.fixLevel)
            }
        }

        /**
         * Reads currentLocation and writes the reverse of its bearing.
         */
        private fun createBearingFrom(
            context: Context,
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return GuardedExpressionValue(
                DataKeys.currentLocation.toExpression(),
                context,
                widgetDef.tag,
                Strings.bearing_from_name,
                Strings.bearing_from_description,
            ) { value ->
                formatBearingFrom(
                    builder,
                    formatters,
                    this,
                    value,
                )
            }
        }

        /**
         * Adds 180 degrees and passes the sum through normalizeAngle360; a bearing of 270 gives
         * 450 before normalizing. With no bearing nothing is written.
         */
        private fun formatBearingFrom(
            builder: FormatBuilder, formatters: DashboardFormatters, output: Output, value: Location
        ) {
            if (value.hasBearing()) {
                builder.registry.formatter.writeBearing(
                    output,
                    CoordinateFormatter.normalizeAngle360(value.bearing + 180),
                    formatters.fixLevel
                )
            }
        }

        /**
         * Reads currentLocation and writes the fix date in short form.
         */
        private fun createShortDate(
            context: Context,
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.currentLocation.toExpression(),
                context,
                widgetDef.tag,
                Strings.short_date_name,
                Strings.short_date_description,
            ) { value ->
                formatShortDate(
                    builder,
                    formatters, this, value,
                )
            }
        }

        /**
         * The date comes from Location.time, so it is the fix date, not today's date.
         */
        private fun formatShortDate(
            builder: FormatBuilder, formatters: DashboardFormatters, output: Output, value: Location
        ) {
            // FLAG_SHORT_DATE is OR-ed in as for short_time: 9 with a fix, 10 without.
            builder.registry.formatter.writeDate(
                output, value.time,
                Output.FLAG_SHORT_DATE or formatters.fixLevel
            )
        }

        /**
         * Reads currentLocation and writes the fix date with the plain level.
         */
        private fun createDate(
            context: Context,
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition
        ): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.currentLocation.toExpression(),
                context,
                widgetDef.tag,
                Strings.date_name,
                Strings.date_description
            ) { value ->
                formatDateValue(
                    builder,
                    formatters, this, value
                )
            }
        }

        /**
         * Passes the bare fixLevel without FLAG_SHORT_DATE, so a fix gives 1 and no fix gives 2.
         */
        private fun formatDateValue(
            builder: FormatBuilder, formatters: DashboardFormatters, output: Output, value: Location
        ) {
            val time = value.time
            builder.registry.formatter.writeDate(output, time, formatters.fixLevel)
        }

        /**
         * TimeValue gets the tag and a false flag and no expression; it chooses its own source of
         * time.
         */
        private fun createTime(
            context: Context,
            widgetDef: WidgetDefinition
        ): WidgetDefinition2 {
            return TimeValue(context, widgetDef.tag, false)
        }

        /**
         * Passes the registry itself, not the builder, together with the first stop watch's key.
         */
        private fun createStopWatch1(
            builder: FormatBuilder,
            context: Context,
            widgetDef: WidgetDefinition
        ): WidgetDefinition2 {
            return StopWatchValue2(
                builder.registry, DataKeys.stopWatch1, context,
                widgetDef.tag, Strings.stop_watch_1_name
            )
        }

        /**
         * Identical to createStopWatch1 apart from the second stop watch's key and name.
         */
        private fun createStopWatch2(
            builder: FormatBuilder,
            context: Context,
            widgetDef: WidgetDefinition
        ): WidgetDefinition2 {
            return StopWatchValue2(
                builder.registry, DataKeys.stopWatch2, context,
                widgetDef.tag, Strings.stop_watch_2_name
            )
        }

        /**
         * AltitudeChange takes the formatters so it can read fixLevel, plus currentLocation; the
         * change is computed inside that class.
         */
        private fun createAmg(
            context: Context,
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition
        ): WidgetDefinition2 {
            return AltitudeChange(
                context, builder, formatters,
                DataKeys.currentLocation.toExpression(), widgetDef.tag,
                Strings.amg_name, Strings.amg_description
            )
        }

        /**
         * Reads the altitude-to-go value as a Float and writes it as an altitude.
         */
        private fun createAtg(
            context: Context,
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition
        ): WidgetDefinition2 {
            return GuardedExpressionValue(
                DataKeys.atg.toExpression(),
                context,
                widgetDef.tag,
                Strings.atg_name,
                Strings.atg_description,
            ) { value ->
                formatAtg(
                    builder, formatters, this,
                    value,
                )
            }
        }

        /**
         * No NaN check; writeAltitude receives the value and the current fixLevel.
         */
        private fun formatAtg(
            builder: FormatBuilder, formatters: DashboardFormatters, output: Output, value: Float
        ) {
            builder.registry.formatter
                .writeAltitude(output, value, formatters.fixLevel)
        }

        /**
         * Reads DataKeys.speed and writes it as a pace; the conversion from speed to pace happens
         * in writePace.
         */
        private fun createPace(
            context: Context,
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition
        ): WidgetDefinition2 {
            return GuardedExpressionValue(
                DataKeys.speed.toExpression(),
                context,
                widgetDef.tag,
                Strings.pace_name,
                Strings.pace_description,
            ) { value ->
                formatPace(
                    builder, formatters, this,
                    value,
                )
            }
        }

        /**
         * The raw speed Float and the fixLevel go to writePace unchanged.
         */
        private fun formatPace(
            builder: FormatBuilder, formatters: DashboardFormatters, output: Output, value: Float
        ) {
            builder.registry.formatter.writePace(
                output, value,
                formatters.fixLevel
            )
        }

        /**
         * Reads DataKeys.targetSpeed and writes it as a speed.
         */
        private fun createTrackingSpeed(
            context: Context,
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return GuardedExpressionValue(
                DataKeys.targetSpeed.toExpression(),
                context,
                widgetDef.tag,
                Strings.tracking_speed_name,
                Strings.tracking_speed_description,
            ) { value ->
                formatTrackingSpeed(
                    builder, formatters,
                    this, value,
                )
            }
        }

        /**
         * The parameter named formatter is the DashboardFormatters instance, used only for
         * fixLevel; formatterSettings is the registry's MeasureFormatter.
         */
        private fun formatTrackingSpeed(
            builder: FormatBuilder, formatter: DashboardFormatters, output: Output, speed: Float
        ) {
            val formatterSettings = builder.registry.formatter
            formatterSettings.writeSpeed(output, speed, formatter.fixLevel)
        }

        /**
         * Reads DataKeys.trueSpeed and writes it as a speed.
         */
        private fun createTrueSpeed(
            context: Context,
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition
        ): WidgetDefinition2 {
            return GuardedExpressionValue(
                DataKeys.trueSpeed.toExpression(),
                context,
                widgetDef.tag,
                Strings.true_speed_name,
                Strings.true_speed_description,
            ) { value ->
                formatTrueSpeed(
                    builder, formatters,
                    this, value,
                )
            }
        }

        /**
         * Same path as formatTrackingSpeed: writeSpeed with the fixLevel read at write time.
         */
        private fun formatTrueSpeed(
            builder: FormatBuilder, formatters: DashboardFormatters, output: Output, speed: Float
        ) {
            val formatterSettings = builder.registry.formatter
            formatterSettings.writeSpeed(output, speed, formatters.fixLevel)
        }

        /**
         * Passes the registry and the ninjaSettings taken when the DashboardFormatters was built,
         * so every position widget from one instance shares that object.
         */
        private fun createPosition(
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            context: Context,
            widgetDef: WidgetDefinition
        ): WidgetDefinition2 {
            return PositionWidget(builder.registry, formatters.ninjaSettings, context, widgetDef.tag)
        }

        /**
         * Reads the target location; the explicit Location type and the extra 1.6f argument go to
         * ExpressionValue as given.
         */
        private fun createTarget(
            context: Context,
            builder: FormatBuilder,
            widgetDef: WidgetDefinition
        ): WidgetDefinition2 {
            return ExpressionValue<Location>(
                DataKeys.target.toExpression(),
                context,
                widgetDef.tag,
                Strings.target_name,
                Strings.target_description,
                1.6f,
            ) { value ->
                formatTarget(
                    builder,
                    this,
                    value,
                )
            }
        }

        /**
         * A target whose provider LocationUtils treats as none writes "-"; otherwise
         * formatLocation writes the whole position with the level fixed at 5.
         */
        private fun formatTarget(builder: FormatBuilder, output: Output, value: Location) {
            if (LocationUtils.isNoneProvider(value)) {
                output.write("-")
            } else {
                builder.registry.formatter.formatLocation(
                    output, value,
                    5
                )
            }
        }

        /**
         * TextWidget shows the target-name expression with no format function.
         */
        private fun createTargetName(
            context: Context,
            widgetDef: WidgetDefinition
        ): WidgetDefinition2 {
            return TextWidget(
                context,
                DataKeys.targetName.toExpression(),
                widgetDef.tag,
                Strings.target_name_name,
                Strings.target_name_description
            )
        }

        /**
         * PercentWidget gets the slope expression along with the formatters instance.
         */
        private fun createTargetSlope(
            context: Context,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition
        ): WidgetDefinition2 {
            // The slope to the target is shown as a percentage. The widget receives the
            // formatters, so it can read fixLevel itself.
            return PercentWidget(
                context,
                formatters, DataKeys.targetSlope.toExpression(),
                widgetDef.tag, Strings.target_slope_name,
                Strings.target_slope_description
            )
        }

        /**
         * DefaultWidgetFactory gets only the tag and strings, with no expression.
         */
        private fun createRouteControl(
            context: Context,
            widgetDef: WidgetDefinition
        ): WidgetDefinition2 {
            return DefaultWidgetFactory(
                context, widgetDef.tag, Strings.route_control,
                Strings.route_control_description
            )
        }

        /**
         * Reads the target distance as a Float and writes it at fixLevel.
         */
        private fun createDistance(
            context: Context,
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition
        ): WidgetDefinition2 {
            return GuardedExpressionValue(
                DataKeys.targetDistance.toExpression(),
                context,
                widgetDef.tag,
                Strings.distance_name,
                Strings.distance_description,
            ) { value ->
                formatDistance(
                    builder, formatters,
                    this, value,
                )
            }
        }

        /**
         * No NaN check; writeDistance receives the raw value and the current fixLevel.
         */
        private fun formatDistance(
            builder: FormatBuilder, formatters: DashboardFormatters, output: Output, value: Float
        ) {
            builder.registry.formatter.writeDistance(output, value, formatters.fixLevel)
        }

        /**
         * Reads the target easting as a Float; the context is captured so the format step can use
         * MeasureUnit.
         */
        private fun createTargetEasting(
            context: Context,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition
        ): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.targetEasting.toExpression(),
                context,
                widgetDef.tag,
                Strings.target_easting_name,
                Strings.target_easting_description,
            ) { value ->
                formatTargetEasting(
                    context, formatters,
                    this, value,
                )
            }
        }

        private fun formatTargetEasting(
            context: Context, formatters: DashboardFormatters, output: Output, value: Float
        ) {
            // Easting is displayed through MeasureUnit.meters and the context rather than the
            // registry formatter. fixLevel still selects the level.
            MeasureUnit.meters.display(
                context, output, value,
                formatters.fixLevel
            )
        }

        /**
         * Reads the target northing as a Float, built the same way as easting.
         */
        private fun createTargetNorthing(
            context: Context,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition,
        ): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.targetNorthing.toExpression(),
                context,
                widgetDef.tag,
                Strings.target_northing_name,
                Strings.target_northing_description,
            ) { value ->
                formatTargetNorthing(
                    context, formatters,
                    this, value,
                )
            }
        }

        /**
         * Same path as easting: MeasureUnit.meters with the context, and no NaN check before
         * display.
         */
        private fun formatTargetNorthing(
            context: Context, formatters: DashboardFormatters, output: Output, value: Float
        ) {
            MeasureUnit.meters.display(
                context, output, value,
                formatters.fixLevel
            )
        }

        /**
         * DistanceField receives the registry directly, along with the covered-distance strings.
         */
        private fun createDistanceCovered(
            builder: FormatBuilder,
            context: Context,
            widgetDef: WidgetDefinition
        ): WidgetDefinition2 {
            return DistanceField(
                builder.registry, context, widgetDef.tag,
                Strings.distance_covered_name, Strings.distance_covered_description
            )
        }

        /**
         * DistanceFromStart gets builder, formatters and currentLocation; the reference point and
         * distance are handled in that class.
         */
        private fun createDistanceTo(
            context: Context,
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition
        ): WidgetDefinition2 {
            return DistanceFromStart(
                context,
                builder,
                formatters,
                DataKeys.currentLocation.toExpression(),
                widgetDef.tag,
                Strings.distance_to_name,
                Strings.distance_to_description
            )
        }

        /**
         * Reads the total distance as a Float and writes it at fixLevel.
         */
        private fun createTotalDistance(
            context: Context,
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition
        ): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.totalDistance.toExpression(),
                context,
                widgetDef.tag,
                Strings.total_distance_name,
                Strings.total_distance_description,
            ) { value ->
                formatTotalDistance(
                    builder, formatters,
                    this, value,
                )
            }
        }

        /**
         * Same call as formatDistance: writeDistance with the current fixLevel and no NaN check.
         */
        private fun formatTotalDistance(
            builder: FormatBuilder, formatters: DashboardFormatters, output: Output, value: Float
        ) {
            builder.registry.formatter.writeDistance(output, value, formatters.fixLevel)
        }

        /**
         * Trip 1 and trip 2 share one description string and differ only in the name string.
         */
        private fun createTrip1(
            builder: FormatBuilder,
            context: Context,
            widgetDef: WidgetDefinition
        ): WidgetDefinition2 {
            return DistanceField(
                builder.registry, context, widgetDef.tag,
                Strings.distance_trip1_name, Strings.distance_trip_description
            )
        }

        /**
         * Same as createTrip1 except for the name string; both use DistanceField with the
         * registry.
         */
        private fun createTrip2(
            builder: FormatBuilder,
            context: Context,
            widgetDef: WidgetDefinition
        ): WidgetDefinition2 {
            return DistanceField(
                builder.registry, context, widgetDef.tag,
                Strings.distance_trip2_name, Strings.distance_trip_description
            )
        }

        /**
         * Reads the cross-track distance as a Float and writes it at fixLevel.
         */
        private fun createXtd(
            context: Context,
            builder: FormatBuilder,
            formatters: DashboardFormatters,
            widgetDef: WidgetDefinition
        ): WidgetDefinition2 {
            return ExpressionValue(
                DataKeys.crossTrackDistance.toExpression(),
                context,
                widgetDef.tag,
                Strings.xtd_name,
                Strings.xtd_description,
            ) { value ->
                formatXtd(
                    builder, formatters,
                    this, value,
                )
            }
        }

        /**
         * writeDistance with the current fixLevel; a negative value, if the expression yields one,
         * is passed on as it is.
         */
        private fun formatXtd(
            builder: FormatBuilder, formatters: DashboardFormatters, output: Output, value: Float
        ) {
            builder.registry.formatter.writeDistance(output, value, formatters.fixLevel)
        }

        /**
         * OrientationWidgetFactory gets only the tag and strings, with no expression.
         */
        private fun createTargetArrow(
            context: Context,
            widgetDef: WidgetDefinition
        ): WidgetDefinition2 {
            return OrientationWidgetFactory(
                context, widgetDef.tag, Strings.target_arrow_name,
                Strings.target_arrow_description
            )
        }

        /**
         * CurrentAltitude is given the target location expression instead of currentLocation, so
         * it shows the target's altitude.
         */
        private fun createTargetAlt(
            context: Context,
            builder: FormatBuilder,
            widgetDef: WidgetDefinition
        ): WidgetDefinition2 {
            return CurrentAltitude(
                context, builder,
                DataKeys.target.toExpression(), widgetDef.tag,
                Strings.target_alt_name, Strings.target_alt_description
            )
        }
    }
}
