package com.dranoria

import android.content.Context
import android.location.Location
import android.os.Build
import com.lanlenex.ninja.BatteryState
import com.lanlenex.ninja.GpsInfo
import com.lanlenex.ninja.Runtime
import com.lanlenex.ninja.SatelliteSummary
import com.lanlenex.ninja.StopWatch
import com.lanlenex.ninja.Token
import com.lanlenex.ninja.expr.AdjustedAltitude
import com.lanlenex.ninja.expr.AltitudeAdjustPreference
import com.lanlenex.ninja.expr.AltitudeDifference
import com.lanlenex.ninja.expr.AltitudeExpression
import com.lanlenex.ninja.expr.AltitudeModePreference
import com.lanlenex.ninja.expr.AmbientTemperature
import com.lanlenex.ninja.expr.AngularUnitPreference
import com.lanlenex.ninja.expr.BatteryExpression
import com.lanlenex.ninja.expr.BearingBetween
import com.lanlenex.ninja.expr.BearingDelta
import com.lanlenex.ninja.expr.BearingUnitPreference
import com.lanlenex.ninja.expr.ConfiguredSpeed
import com.lanlenex.ninja.expr.DatumPreference
import com.lanlenex.ninja.expr.DateFromLocationExpression
import com.lanlenex.ninja.expr.Distance
import com.lanlenex.ninja.expr.DistanceToRoute
import com.lanlenex.ninja.expr.EastWestDistance
import com.lanlenex.ninja.expr.Expression
import com.lanlenex.ninja.expr.FixTimeExpression
import com.lanlenex.ninja.expr.GlideRatio
import com.lanlenex.ninja.expr.GnssSatelliteSource
import com.lanlenex.ninja.expr.GpsLocation
import com.lanlenex.ninja.expr.HumiditySensorExpression
import com.lanlenex.ninja.expr.LegacyGpsStatusSource
import com.lanlenex.ninja.expr.LightSensorSource
import com.lanlenex.ninja.expr.LocationDate
import com.lanlenex.ninja.expr.LocationSourceSwitch
import com.lanlenex.ninja.expr.MagneticDeclination
import com.lanlenex.ninja.expr.PreviousFixTimeExpression
import com.lanlenex.ninja.expr.PressureSensorExpression
import com.lanlenex.ninja.expr.ProximitySensorExpression
import com.lanlenex.ninja.expr.QnhPreferenceExpression
import com.lanlenex.ninja.expr.ReverseCourse
import com.lanlenex.ninja.expr.RouteDistanceExpression
import com.lanlenex.ninja.expr.RouteExpression
import com.lanlenex.ninja.expr.SignedDistanceExpression
import com.lanlenex.ninja.expr.SpeedFilter
import com.lanlenex.ninja.expr.SpeedTowardTarget
import com.lanlenex.ninja.expr.StopWatch1Preference
import com.lanlenex.ninja.expr.StopWatch2Preference
import com.lanlenex.ninja.expr.StopWatchExpression
import com.lanlenex.ninja.expr.TargetLocation
import com.lanlenex.ninja.expr.TargetName
import com.lanlenex.ninja.expr.TemperatureUnitPreference
import com.lanlenex.ninja.expr.TimeAfter
import com.lanlenex.ninja.expr.TimeBetween
import com.lanlenex.ninja.expr.CurrentTime
import com.lanlenex.ninja.expr.TimeToGo
import com.lanlenex.ninja.expr.TrackRecorder
import com.lanlenex.ninja.expr.TrackExpression
import com.lanlenex.ninja.expr.TrackingAnglePreference
import com.lanlenex.ninja.expr.TrackingSpeed
import com.lanlenex.ninja.expr.VerticalSpeedExpression
import com.lanlenex.util.TimeSpan
import java.util.Date

/**
 * Each token's name string repeats its property name, and the type argument fixes what the
 * registered expression yields for that key.
 */
object DataKeys {
    /**
     * Current GPS / phone location.
     */
    val gps = Token<GpsInfo>("gps")

    /**
     * Indicator of the GPS source
     */
    val gpsSource = Token<GpsInfo>("gpsSource")

    /**
     * Tracking angle
     */
    val trackingAngle = Token<Float>("trackingAngle")

    /**
     * Indicates the current battery charge
     */
    val battery = Token<BatteryState>("battery")

    /**
     * The default air pressure sensor.
     */
    val airPressure = Token<Float>("airPressure")

    /**
     * The default relative humidity sensor.
     */
    val relativeHumidity = Token<Float>("relativeHumidity")

    /**
     * The ambient temperature sensor.
     */
    val ambientTemperature = Token<Float>("ambientTemperature")

    /**
     * The proximity sensor.
     */
    val proximity = Token<Float>("proximity")

    /**
     * Current ambient light sensor reading.
     */
    val illuminance = Token<Float>("illuminance")

    /**
     * Provides details about the received GPS signals.
     */
    val gpsStatus = Token<SatelliteSummary>("gpsStatus")

    /**
     * Provides access to the current time.
     */
    val time = Token<java.util.Date>("time")

    /**
     * Provides access to the current location.
     */
    val currentLocation = Token<Location>("currentLocation")

    /**
     * Current route expression
     */
    val route = Token<Expression>("route")

    /**
     * Current track recorder
     */
    val track = Token<TrackRecorder>("track")

    /**
     * Target waypoint name
     */
    val targetName = Token<String>("targetName")

    /**
     * Target waypoint
     */
    val target = Token<Location>("target")

    /**
     * The length of the remaining route.
     */
    val remainingDistance = Token<Float>("remainingDistance")

    /**
     * The distance to the currently set target.
     */
    val targetDistance = Token<Float>("targetDistance")

    /**
     * The east-west offset. A positive value indicates a bearing of 90 degrees.
     */
    val targetEasting = Token<Float>("targetEasting")

    /**
     * The north-south offset. A positive value indicates a bearing of 0 degrees.
     */
    val targetNorthing = Token<Float>("targetNorthing")

    /**
     * The total length of the route.
     */
    val totalDistance = Token<Float>("totalDistance")

    /**
     * The distance from the route.
     */
    val crossTrackDistance = Token<Float>("crossTrackDistance")

    /**
     * The altitude difference to the target waypoint.
     */
    val atg = Token<Float>("atg")

    /**
     * Defines the tracking speed of the user relative to the configured
     * tracking angle.
     */
    val targetSpeed = Token<Float>("targetSpeed")

    /**
     * Defines the speed projected onto the bearing towards the target.
     */
    val trueSpeed = Token<Float>("trueSpeed")

    /**
     * Provides access to the course from the current location to the target.
     */
    val course = Token<Float>("course")

    /**
     * Reverse course.
     */
    val courseFrom = Token<Float>("courseFrom")

    /**
     * Defines the change of course that will be required to reach the target.
     */
    val turn = Token<Float>("turn")

    /**
     * Defines the current stable speed.
     */
    val speed = Token<Float>("speed")

    /**
     * Allows to configure whether to prefer elevation data from the GPS or from the
     * barometric data.
     */
    val altitudeMode = Token<String>("altitudeMode")

    /**
     * Defines all corrections to be applied to elevation data.
     */
    val altitudeAdjust = Token<Float>("altitudeAdjust")

    /**
     * Defines the preferred elevation.
     */
    val altitude = Token<Float>("altitude")

    /**
     * Provides the currently tuned current pressure of mean sea level.
     */
    val qnh = Token<Float>("qnh")

    /**
     * Defines the altitude that will be determined based on the currently assumed air pressure.
     */
    val pressureAltitude = Token<Float>("pressureAltitude")

    /**
     * This is an expression that returns the magnetic declination.
     */
    val declination = Token<Float>("declination")

    /**
     * Defines the incline towards the target waypoint as a float.
     */
    val targetSlope = Token<Float>("targetSlope")

    /**
     * Defines the time it will take to reach the target.
     */
    val ttg = Token<TimeSpan>("ttg")

    /**
     * Defines the total time it will take to reach the destination.
     */
    val totalTtg = Token<TimeSpan>("totalTtg")

    /**
     * The expected arrival time at the target location.
     */
    val eta = Token<Date>("eta")

    /**
     * Defines the expected date to arrive at the destination.
     */
    val totalEta = Token<Date>("totalEta")

    /**
     * Defines the vertical speed.
     */
    val climb = Token<Float>("climb")

    /**
     * Defines the most recent sunset time.
     */
    val sunset = Token<Date>("sunset")

    /**
     * Provides the time remaining until the next sunset.
     */
    val untilSunset = Token<TimeSpan>("untilSunset")

    /**
     * Defines the most recent sunrise time.
     */
    val sunrise = Token<Date>("sunrise")

    /**
     * Provides the time remaining until the next sunrise.
     */
    val untilSunrise = Token<TimeSpan>("untilSunrise")

    /**
     * Defines the most recent moonset time.
     */
    val moonset = Token<Date>("moonset")

    /**
     * Provides the time remaining until the next moonset.
     */
    val untilMoonset = Token<TimeSpan>("untilMoonset")

    /**
     * Defines the most recent moonrise time.
     */
    val moonrise = Token<Date>("moonrise")

    /**
     * Provides the time remaining until the next moonrise.
     */
    val untilMoonrise = Token<TimeSpan>("untilMoonrise")

    /**
     * Provides information about the temperature unit.
     */
    val temperatureUnit = Token<String>("temperatureUnit")

    /**
     * Provides information about the angular unit.
     */
    val angularUnit = Token<String>("angularUnit")

    /**
     * Provides information about the bearing unit.
     */
    val bearing = Token<String>("bearing")

    /**
     * Provides information about the globe datum.
     */
    val datum = Token<String>("datum")

    /**
     * Configuration of stop-watch 1.
     */
    val stopWatch1Config = Token<String>("stopWatch1Config")

    /**
     * Configuration of stop-watch 2.
     */
    val stopWatch2Config = Token<String>("stopWatch2Config")

    /**
     * Stop watch-1.
     */
    val stopWatch1 = Token<StopWatch>("stopWatch1")

    /**
     * Stop watch-2.
     */
    val stopWatch2 = Token<StopWatch>("stopWatch2")

    /**
     * Wires every token to the expression that computes it. Dependencies are passed in as
     * rt.find(...) results, so each token is registered before any later line that finds it. Keep
     * that order when adding or moving a line: a registration placed below its first rt.find would
     * give the dependants a lookup made before the token was registered.
     */
    @JvmStatic
    fun registerExpressions(rt: Runtime, context: Context) {
        // Register sensor sources.
        rt.register(gps, LocationSourceSwitch(context))
        // Preference-backed angle with no inputs. targetSpeed reads it further down.
        rt.register(trackingAngle, TrackingAnglePreference())
        rt.register(battery, BatteryExpression(context))
        rt.register(airPressure, PressureSensorExpression(context))
        rt.register(relativeHumidity, HumiditySensorExpression(context))
        rt.register(ambientTemperature, AmbientTemperature(context))
        rt.register(proximity, ProximitySensorExpression(context))
        rt.register(illuminance, LightSensorSource(context))
        // On API 24 (N) and above, satellite details come from GnssSatelliteSource. Older devices
        // use the legacy status source, which is why the deprecation warning is suppressed there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            // Both branches take the gps source found above, so gps has to stay the first
            // registration.
            rt.register(gpsStatus, GnssSatelliteSource(context, rt.find(gps)))
        else
            @Suppress("DEPRECATION")
            rt.register(gpsStatus, LegacyGpsStatusSource(context, rt.find(gps)))

        // Register time source
        rt.register(time, CurrentTime())

        // Register the current location derived from the GPS source.
        rt.register(currentLocation, GpsLocation(rt.find(gps)))

        // Register route and navigation to target
        rt.register(route, RouteExpression(context))
        rt.register(track, TrackExpression(context))
        // Target name and target location are both derived from the route registered just above.
        rt.register(targetName, TargetName(rt.find(route)))
        rt.register(target, TargetLocation(rt.find(route)))

        // Register distance calculations
        rt.register(remainingDistance, RouteDistanceExpression(rt.find(route)))
        // targetDistance is reused by targetSlope and ttg below, so it must stay above them.
        rt.register(targetDistance, Distance(rt.find(currentLocation), rt.find(target)))
        rt.register(targetEasting, EastWestDistance(rt.find(currentLocation), rt.find(target)))
        // Northing and easting are both measured from the current location to the target. Their
        // signs follow the bearing convention documented on the tokens.
        rt.register(targetNorthing, SignedDistanceExpression(rt.find(currentLocation), rt.find(target)))
        // This expression gets the runtime itself rather than found dependencies, so the shown
        // order does not constrain what it reads.
        rt.register(totalDistance, ConfiguredSpeed(rt))
        rt.register(crossTrackDistance, DistanceToRoute(rt.find(currentLocation), rt.find(route)))

        // Register altitude difference calculations
        rt.register(atg, AltitudeDifference(rt.find(currentLocation), rt.find(target)))

        // Register speed calculations
        rt.register(targetSpeed, TrackingSpeed(rt.find(currentLocation), rt.find(trackingAngle)))
        // trueSpeed, the speed projected toward the target, drives both time-to-go values below.
        // The filtered speed token does not feed them.
        rt.register(trueSpeed, SpeedTowardTarget(rt.find(currentLocation), rt.find(target)))

        // Register course calculations
        rt.register(course, BearingBetween(rt.find(currentLocation), rt.find(target)))
        // courseFrom is built on the course token, not on the locations, so it must follow the
        // course registration.
        rt.register(courseFrom, ReverseCourse(rt.find(course)))
        // turn reads the two locations directly rather than the course token.
        rt.register(turn, BearingDelta(rt.find(currentLocation), rt.find(target)))

        // Register speed filtered speed value
        rt.register(speed, SpeedFilter(rt.find(currentLocation)))

        // Register altitude sources with user preferences
        rt.register(altitudeMode, AltitudeModePreference())
        // Both altitude preferences are registered ahead of the adjusted altitude that combines
        // them.
        rt.register(altitudeAdjust, AltitudeAdjustPreference())
        // Preferred altitude combines the current location with the adjustment and the mode
        // preference.
        rt.register(altitude, AdjustedAltitude(rt.find(currentLocation), rt.find(altitudeAdjust), rt.find(altitudeMode)))
        rt.register(qnh, QnhPreferenceExpression())
        // Pressure altitude needs qnh and the pressure sensor registered earlier in this method.
        rt.register(pressureAltitude, AltitudeExpression(rt.find(qnh), rt.find(airPressure)))

        // Register magnetic declination
        rt.register(declination, MagneticDeclination(rt.find(currentLocation)))

        // Register calculations that combine data series
        rt.register(targetSlope, GlideRatio(rt.find(atg), rt.find(targetDistance)))
        // ttg and totalTtg share the same speed input and differ only in the distance token they
        // use.
        rt.register(ttg, TimeToGo(rt.find(targetDistance), rt.find(trueSpeed)))
        rt.register(totalTtg, TimeToGo(rt.find(totalDistance), rt.find(trueSpeed)))

        // Register time calculations
        rt.register(eta, TimeAfter(rt.find(time), rt.find(ttg)))
        // Both arrival times start from the same time source. Each one follows the ttg
        // registration it depends on.
        rt.register(totalEta, TimeAfter(rt.find(time), rt.find(totalTtg)))

        // Register calculation of vertical speed
        rt.register(climb, VerticalSpeedExpression(rt.find(currentLocation)))

        // Each sun and moon event is computed from the current location and the time source. The
        // matching until-token on the next line measures from time to that event.
        rt.register(sunset, PreviousFixTimeExpression(rt.find(currentLocation), rt.find(time)))
        rt.register(untilSunset, TimeBetween(rt.find(time), rt.find(sunset)))

        rt.register(sunrise, FixTimeExpression(rt.find(currentLocation), rt.find(time)))
        rt.register(untilSunrise, TimeBetween(rt.find(time), rt.find(sunrise)))

        rt.register(moonset, DateFromLocationExpression(rt.find(currentLocation), rt.find(time)))
        rt.register(untilMoonset, TimeBetween(rt.find(time), rt.find(moonset)))

        rt.register(moonrise, LocationDate(rt.find(currentLocation), rt.find(time)))
        rt.register(untilMoonrise, TimeBetween(rt.find(time), rt.find(moonrise)))

        // The unit and datum preferences have no inputs, so their order among themselves is free.
        rt.register(temperatureUnit, TemperatureUnitPreference())

        rt.register(angularUnit, AngularUnitPreference())
        rt.register(bearing, BearingUnitPreference())
        rt.register(datum, DatumPreference())

        // The stop-watch configurations must be registered before the stop-watches that read them.
        rt.register(stopWatch1Config, StopWatch1Preference())
        rt.register(stopWatch2Config, StopWatch2Preference())
        // Each stop-watch pairs the shared time source with its own configuration token, so the
        // two watches run independently.
        rt.register(stopWatch1, StopWatchExpression(rt.find(time), rt.find(stopWatch1Config)))
        rt.register(stopWatch2, StopWatchExpression(rt.find(time), rt.find(stopWatch2Config)))
    }

}
