/*
 * Fills a ValueManagerFactory.Builder with the dashboard's values, each registered under its own
 * string key through addValue. The class is itself a function from Builder to Unit, so it can be
 * passed wherever such a lambda is expected, and calling it runs registerValues on the given
 * builder. Every value gets the Android Context. Many also receive the builder they are being
 * added to, and some take one of the two factories this class holds. The class keeps no state
 * besides its three constructor arguments.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.format.FormatterFactory

class ValueManagerSetup(private val context: Context, private val factory: ValueManagerFactory, private val formatterFactory: FormatterFactory) : (ValueManagerFactory.Builder) -> Unit {
    /**
     * The operator form lets a caller write setup(builder). It only delegates, so each call
     * repeats all 71 addValue calls on whatever builder it is given.
     */
    override operator fun invoke(manager: ValueManagerFactory.Builder) {
        registerValues(manager)
    }

    /**
     * Makes 71 addValue calls with 71 distinct keys, in the order listed. Values that take
     * `manager` get the same builder that is still being filled. For example, the stopwatch values
     * at the top are built before any key has been added.
     */
    private fun registerValues(manager: ValueManagerFactory.Builder) {
        // The stopwatch, distance_covered and trip constructors take the builder before the
        // context, while most others take the context first. Each call follows its own
        // constructor's parameter order, which must be kept when editing.
        manager.addValue("stop_watch_1", StopWatch1Value(manager, context))
        manager.addValue("stop_watch_2", StopWatch2Value(manager, context))
        manager.addValue("pressure_altitude", PressureAltitudeValue(context, manager, factory))
        manager.addValue("route_control", RouteControlValue(context))
        manager.addValue("target_arrow", TargetArrowValue(context))
        manager.addValue("air_pressure", AirPressureValue(context))
        manager.addValue("relative_humidity", RelativeHumidityValue(context))
        manager.addValue("ambient_temperature", AmbientTemperatureValue(context))
        manager.addValue("proximity", ProximityValue(context))
        manager.addValue("illuminance", IlluminanceValue(context))
        manager.addValue("bat_level", BatteryLevelValue(context))
        // bat_temp is the only battery value that also receives the builder; bat_level and
        // bat_voltage get just the context.
        manager.addValue("bat_temp", BatteryTemperatureValue(context, manager))
        manager.addValue("bat_voltage", BatteryVoltageValue(context))
        manager.addValue("num_sat", NumSatellitesValue(context))
        manager.addValue("declination", DeclinationValue(context, manager))
        // speed and climb are the only values built with formatterFactory. Every other value that
        // needs a factory receives the ValueManagerFactory `factory` instead.
        manager.addValue("speed", SpeedValue(formatterFactory, context))
        manager.addValue("pace", PaceValue(context, manager, factory))
        manager.addValue("tracking_speed", TrackingSpeedValue(context, manager, factory))
        manager.addValue("true_speed", TrueSpeedValue(context, manager, factory))
        manager.addValue("avg_speed", AverageSpeedValue(context, manager))
        manager.addValue("max_speed", MaxSpeedValue(context, manager))
        manager.addValue("min_speed", MinSpeedValue(context, manager))
        manager.addValue("bearing", BearingValue(context, manager, factory))
        manager.addValue("bearing_from", BearingFromValue(context, manager, factory))
        manager.addValue("course", CourseValue(context, manager, factory))
        manager.addValue("course_from", CourseFromValue(context, manager, factory))
        manager.addValue("turn", TurnValue(context, manager))
        // time takes only the context, whereas short_time, time_utc, time_gps and the two date
        // values also take the builder and `factory`.
        manager.addValue("time", TimeValue(context))
        manager.addValue("short_time", ShortTimeValue(context, manager, factory))
        manager.addValue("time_utc", TimeUtcValue(context, manager, factory))
        manager.addValue("time_gps", TimeGpsValue(context, manager, factory))
        manager.addValue("date", DateValue(context, manager, factory))
        manager.addValue("short_date", ShortDateValue(context, manager, factory))
        manager.addValue("altitude", AltitudeValue(context, manager, factory))
        manager.addValue("max_altitude", MaxAltitudeValue(context, manager))
        manager.addValue("min_altitude", MinAltitudeValue(context, manager))
        manager.addValue("amg", AmgValue(context, manager, factory))
        manager.addValue("atg", AtgValue(context, manager, factory))
        manager.addValue("accuracy", AccuracyValue(context, manager, factory))
        manager.addValue("latitude", LatitudeValue(context, manager, factory))
        manager.addValue("longitude", LongitudeValue(context, manager, factory))
        // position takes its arguments in the order builder, factory, context, unlike the
        // neighbouring coordinate values, which take the context first.
        manager.addValue("position", PositionValue(manager, factory, context))
        manager.addValue("location_provider", LocationProviderValue(context))
        manager.addValue("target", TargetValue(context, manager))
        manager.addValue("target_alt", TargetAltitudeValue(context, manager))
        // target_slope, target_easting and target_northing take the context and `factory` but not
        // the builder, while target and target_alt take the builder but no factory.
        manager.addValue("target_slope", TargetSlopeValue(context, factory))
        manager.addValue("target_name", TargetNameValue(context))
        manager.addValue("distance", DistanceValue(context, manager, factory))
        manager.addValue("target_easting", TargetEastingValue(context, factory))
        manager.addValue("target_northing", TargetNorthingValue(context, factory))
        manager.addValue("total_distance", TotalDistanceValue(context, manager, factory))
        manager.addValue("xtd", XtdValue(context, manager, factory))
        manager.addValue("distance_covered", DistanceCoveredValue(manager, context))
        manager.addValue("trip_1", Trip1Value(manager, context))
        manager.addValue("trip_2", Trip2Value(manager, context))
        manager.addValue("distance_to", DistanceToValue(context, manager, factory))
        manager.addValue("climb", ClimbValue(formatterFactory, context))
        manager.addValue("ttg", TtgValue(context, manager))
        manager.addValue("total_ttg", TotalTtgValue(context, manager))
        manager.addValue("eta", EtaValue(context, manager, factory))
        manager.addValue("total_eta", TotalEtaValue(context, manager))
        manager.addValue("tracking_angle", TrackingAngleValue(context, manager))
        // Each sun and moon rise or set key is paired with an until_ key. All eight of these
        // values receive the builder, while moon_phase, the last registration, receives only the
        // context.
        manager.addValue("sunrise", SunriseValue(context, manager))
        manager.addValue("until_sunrise", UntilSunriseValue(context, manager))
        manager.addValue("sunset", SunsetValue(context, manager))
        manager.addValue("until_sunset", UntilSunsetValue(context, manager))
        manager.addValue("moonrise", MoonriseValue(context, manager))
        manager.addValue("until_moonrise", UntilMoonriseValue(context, manager))
        manager.addValue("moonset", MoonsetValue(context, manager))
        manager.addValue("until_moonset", UntilMoonsetValue(context, manager))
        manager.addValue("moon_phase", MoonPhaseValue(context))
    }
}
