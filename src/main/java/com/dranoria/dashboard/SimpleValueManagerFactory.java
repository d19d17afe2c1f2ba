/*
 * Builds the dashboard's catalogue of displayable values by registering one ValueProvider per tag
 * on a fresh ValueManager. Each provider's get() creates a new Value, most often an
 * ExpressionValue bound to a named runtime expression, with an onFormatValue override that turns
 * the evaluated reading into text and unit through a Formattable. Many formatters call
 * gpsFormat(), which reads the shared "gps" expression on every call, so their output follows the
 * current GPS state. The ResettableExpressionValue subclasses keep running state (start points,
 * extremes), clear it in reset() and save or restore it through ValueConfig under the MAX_PROP,
 * MIN_PROP and START_PROP keys.
 */
package com.dranoria.dashboard;

import android.content.Context;
import android.location.Location;

import com.dranoria.common.R;
import com.dranoria.format.Formattable;
import com.dranoria.format.HasUnitFormatter;
import com.dranoria.format.Unit;
import com.lanlenex.ninja.BatteryState;
import com.lanlenex.ninja.Expression;
import com.lanlenex.ninja.GpsInfo;
import com.lanlenex.ninja.SatelliteInfo;
import com.lanlenex.util.AngleFormat;
import com.lanlenex.util.Dates;
import com.lanlenex.util.Locations;
import com.lanlenex.util.Strings;
import com.lanlenex.util.TimeSpan;

import java.util.Date;

/**
 * Default collection of values provided by the application.
 */
public class SimpleValueManagerFactory {

	/**
	 * Leap seconds worth of milliseconds.
	 */
	protected static final long CURRENT_LEAP_MILLIS = 16000L;

	/**
	 * Looked up once, when the factory is constructed, and evaluated again on every gpsFormat()
	 * call, so all values built by this factory read the same GpsInfo source.
	 */
	private final Expression<GpsInfo> gps = com.lanlenex.ninja.Runtime.getRuntime().find("gps");

	/**
	 * Picks the format flag handed to most formatters: 1 while the evaluated GpsInfo reports
	 * hasGps(), otherwise 2. It is recomputed on each format call rather than cached, so one value
	 * can switch flags between refreshes.
	 */
	protected int gpsFormat() {
		return gps.evaluate().hasGps() ? 1
				: 2;
	}

	/**
	 * Registers every provider inside a single block synchronized on the manager's synchRoot() and
	 * returns the filled manager. The anonymous classes capture mgr, rt and context, so formatting
	 * always goes through this manager's current getFormatter().
	 */
	public ValueManager createValueManager(final Context context,
			final HasUnitFormatter formatterFactory) {
		final ValueManager mgr = new ValueManager(formatterFactory);
		final com.lanlenex.ninja.Runtime rt = com.lanlenex.ninja.Runtime.getRuntime();

		// Holding synchRoot() while adding makes the whole registration one step for any code that
		// also locks on it, so no reader sees a partly built catalogue.
		synchronized (mgr.synchRoot()) {

			// Air pressure
			mgr.add(new ValueProvider("air_pressure") {

				@Override
				public Value get() {
					// A NaN reading is shown as "-"; any other value is written with the "hPa"
					// unit.
					return new ExpressionValue<Float>(rt.find("airPressure"),
							context, getTag(), R.string.pressure_name,
							R.string.pressure_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Float value) {
							if ( value.isNaN() ) {
								fmt.format("-");
							}
							else {
								fmt.format(Strings.formatNumber(value, 3, 2),
										"hPa", 1);
							}
						}
					};
				}
			});

			// Proximity
			mgr.add(new ValueProvider("proximity") {

				@Override
				public Value get() {
					return new ExpressionValue<Float>(rt.find("proximity"),
							context, getTag(), R.string.proximity_name,
							R.string.proximity_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Float value) {
							// Same NaN-to-"-" rule as air pressure, with the reading written in
							// "cm".
							if ( value.isNaN() ) {
								fmt.format("-");
							} else {
								fmt.format(Strings.formatNumber(value, 1, 2),
									"cm", 1);
							}
						}
					};
				}
			});

			// Illuminance
			mgr.add(new ValueProvider("illuminance") {

				@Override
				public Value get() {
					return new ExpressionValue<Float>(
							rt.find("illuminance"), context, getTag(),
							R.string.illuminance_name,
							R.string.illuminance_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Float value) {
							// Null or a NaN reading shows "-".
							if (value == null || value.isNaN()) {
								fmt.format("-");
							} else {
								fmt.format(Strings.formatNumber(value, 1, 1),
										"lux", 1);
							}
						}
					};
				}
			});

			// Battery
			mgr.add(new ValueProvider("bat_level") {

				@Override
				public Value get() {
					return new ExpressionValue<BatteryState>(rt.find("battery"),
							context, "bat_level", R.string.bat_level_name,
							R.string.bat_level_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final BatteryState value) {
							// The level goes in as the number and the unit string carries "%", a
							// line break and the plugged name, so a level of 87 prints 87 followed
							// by the percent sign, with the plug state on a second line.
							fmt.format(String.valueOf(value.getLevelPercent()),
									"%\n" + value.getPluggedName(),
									1);
						}
					};
				}
			});

			mgr.add(new ValueProvider("bat_temp") {

				@Override
				public Value get() {
					return new ExpressionValue<BatteryState>(rt.find("battery"),
							context, getTag(), R.string.bat_temp_name,
							R.string.bat_temp_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final BatteryState value) {
							// The int reading is divided by 10 with integer division before
							// formatting, so the fraction is dropped: 253 becomes 25 and 259 also
							// becomes 25.
							int temp = value.getTemperature();
							mgr.getFormatter().formatTemperature(fmt,
									temp / 10);
						}
					};
				}
			});

			mgr.add(new ValueProvider("bat_voltage") {

				@Override
				public Value get() {
					return new ExpressionValue<BatteryState>(rt.find("battery"),
							context, getTag(), R.string.bat_voltage_name,
							R.string.bat_voltage_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final BatteryState value) {
							int v = value.getVoltage();
							// Readings above 100 are taken as millivolts and divided by 1000.0, so
							// 4200 becomes 4.2; a reading of 100 or less, such as 4, is shown as
							// it is.
							double vd = v > 100 ? (v / 1000.) : v; // 3.7 vs 4200
							fmt.format(Strings.formatNumber(vd, 1, 3), "V",
									1);
						}
					};
				}
			});

			// Satellites

			mgr.add(new ValueProvider("num_sat") {

				@Override
				public Value get() {
					return new ExpressionValue<SatelliteInfo>(
							rt.find("numSatellites"), context, getTag(),
							R.string.num_sat_name, R.string.num_sat_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final SatelliteInfo value) {
							// A used count of -1 means no data and shows "-"; otherwise the text
							// is visible count, a slash, then used count, for example 12 visible
							// and 7 used gives "12/7".
							if ( value.countUsed() == -1 ) {
								fmt.format("-");
							} else {
								fmt.format(String.valueOf(value.countVisible()) + "/" + 
										String.valueOf(value.countUsed()));
							}
						}
					};
				}
			});

			// Declination

			mgr.add(new ValueProvider("declination") {

				@Override
				public Value get() {
					return new ExpressionValue<Float>(
							rt.find("declination"), context, getTag(),
							R.string.declination_name,
							R.string.declination_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Float value) {
							// Float.isNaN unboxes the reading, so a NaN declination shows "-" and
							// any other value goes to formatAngle with flag 1.
							if (Float.isNaN(value)) {
								fmt.format("-");
							} else {
								mgr.getFormatter().formatAngle(fmt, value,
										1);
							}
						}
					};
				}
			});

			// Speed
			mgr.add(new ValueProvider("speed") {

				@Override
				public Value get() {
					return new ExpressionValue<Float>(rt.find("speed"),
							context, getTag(), R.string.speed_name,
							R.string.speed_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Float value) {
							// Speed, tracking speed and true speed all use formatSpeed with
							// gpsFormat(); only the expression they read differs.
							mgr.getFormatter().formatSpeed(fmt, value,
									gpsFormat());
						}
					};
				}
			});

			//Pace
			mgr.add(new ValueProvider("pace") {

				@Override
				public Value get() {
					// Reads the same "speed" expression as the speed value but renders it with
					// formatPace instead of formatSpeed.
					return new ExpressionValue<Float>(rt.find("speed"),
							context, getTag(), R.string.pace_name,
							R.string.pace_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Float value) {
							mgr.getFormatter().formatPace(fmt, value,
									gpsFormat());
						}
					};
				}
			});
			
			mgr.add(new ValueProvider("tracking_speed") {

				@Override
				public Value get() {
					return new ExpressionValue<Float>(
							rt.find("trackingSpeed"), context, getTag(),
							R.string.tracking_speed_name,
							R.string.tracking_speed_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Float value) {
							mgr.getFormatter().formatSpeed(fmt, value,
									gpsFormat());
						}
					};
				}
			});

			mgr.add(new ValueProvider("true_speed") {

				@Override
				public Value get() {
					return new ExpressionValue<Float>(rt.find("trueSpeed"),
							context, getTag(), R.string.true_speed_name,
							R.string.true_speed_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Float value) {
							mgr.getFormatter().formatSpeed(fmt, value,
									gpsFormat());
						}
					};
				}
			});

			mgr.add(new ValueProvider("avg_speed") {

				@Override
				public Value get() {
					// Average speed over a straight line: the first reading becomes the start
					// point, and later readings give the distance from start divided by the time
					// since start.
					return new ResettableExpressionValue<Location>(
							rt.find("current"), context, getTag(),
							R.string.avg_speed_name, R.string.avg_speed_description) {
						// Holds a copy of the first location made with the Location copy
						// constructor, so later changes to the incoming object do not move the
						// start point.
						Location start;

						@Override
						protected void onFormatValue(final Formattable fmt,
								final Location value) {
							// On the first call only the start is recorded and nothing is written
							// to fmt.
							if ( start == null ) {
								start = new Location(value);
							}
							else {
								// distanceTo gives metres and getTime gives milliseconds, so
								// multiplying by 1000 yields metres per second: 500 m over 100000
								// ms gives 1000 × 500 / 100000 = 5 m/s.
								final float distance = start.distanceTo(value);
								final long elapsed = value.getTime() - start.getTime();
								// A zero or negative elapsed time, as when the reading has the
								// start's own timestamp, shows "-" instead of dividing by zero.
								if ( elapsed > 0 ) {
									final float speed = (1000f * distance) / (float) elapsed; 
									mgr.getFormatter().formatSpeed(fmt, speed,
											Locations.isGps(value) ? 1 : 0);
								}
								else {
									fmt.format("-");
								}
							}
						}

						@Override
						protected void reset() {
							// Clearing start makes the next reading the new start point, so the
							// average restarts from there.
							start = null;
						}

						@Override
						public void serialize(final ValueConfig config) {
							// Stores the start location under START_PROP; deserialize must read
							// the same key back with getLocation for a restored value to continue
							// from the same start.
							config.put(START_PROP, start);
						}

						@Override
						public void deserialize(final ValueConfig config) {
							start = config.getLocation(START_PROP);
						}

					};
				}
			});

			// Maximal speed
			mgr.add(new ValueProvider("max_speed") {

				@Override
				public Value get() {
					// Keeps the reading with the highest speed seen since the last reset and shows
					// that speed; readings without speed are skipped.
					return new ResettableExpressionValue<Location>(
							rt.find("current"), context, getTag(),
							R.string.max_speed_name, R.string.max_speed_description) {
						Location max;
						// The previous reading that had a speed, passed to checkSpeedBug. It is
						// neither cleared by reset() nor saved by serialize(), so after a reset or
						// restore the filter still compares against whatever reading came last in
						// this instance.
						Location last;

						@Override
						protected void onFormatValue(final Formattable fmt,
								final Location value) {
							if ( value.hasSpeed() ) {
								// checkSpeedBug rejects a reading of 100 or more only when the
								// previous one was at or below 100: last at 5 and value at 150 is
								// ignored, but if the next reading is 160 with last now 150 it is
								// accepted.
								if ( checkSpeedBug(last, value) ) {
									// The Location object itself is kept, not its speed, so
									// serialize() saves the whole reading.
									if ( max == null || max.getSpeed() < value.getSpeed() ) {
										max = value;
									}
								}
								// last is updated even when the reading was rejected, so a second
								// high reading in a row passes the filter.
								last = value;
							}
							// Until a speed has been accepted the value shows "-"; afterwards it
							// always shows the stored maximum with flag 1, whatever the current
							// reading.
							if (max == null) {
								fmt.format("-");
							} else {
								mgr.getFormatter().formatSpeed(fmt,
										max.getSpeed(), 1);
							}
						}

						@Override
						protected void reset() {
							max = null;
						}

						@Override
						public void serialize(final ValueConfig config) {
							config.put(MAX_PROP, max);
						}

						@Override
						public void deserialize(final ValueConfig config) {
							max = config.getLocation(MAX_PROP);
						}
					};
				}
			});

			// Minimal speed
			mgr.add(new ValueProvider("min_speed") {

				@Override
				public Value get() {
					// Mirror of max_speed with the comparison reversed: the lowest accepted speed
					// is kept, with the same filter, the same "-" before the first accepted
					// reading and the same untouched last field on reset.
					return new ResettableExpressionValue<Location>(
							rt.find("current"), context, getTag(),
							R.string.min_speed_name, R.string.min_speed_description) {
						Location min;
						Location last;

						@Override
						protected void onFormatValue(final Formattable fmt,
								final Location value) {
							if ( value.hasSpeed() ) {
								if ( checkSpeedBug(last, value) ) {
									if ( min == null || min.getSpeed() > value.getSpeed() ) {
										min = value;
									}
								}
								last = value;
							}
							if (min == null) {
								fmt.format("-");
							} else {
								mgr.getFormatter().formatSpeed(fmt,
										min.getSpeed(), 1);
							}
						}

						@Override
						protected void reset() {
							min = null;
						}
						@Override
						public void serialize(final ValueConfig config) {
							config.put(MIN_PROP, min);
						}

						@Override
						public void deserialize(final ValueConfig config) {
							min = config.getLocation(MIN_PROP);
						}
					};
				}
			});

			// Bearing
			mgr.add(new ValueProvider("bearing") {

				@Override
				public Value get() {
					// When the location has no bearing nothing is written to fmt, unlike most
					// values here, which write "-".
					return new ExpressionValue<Location>(rt.find("current"),
							context, getTag(), R.string.bearing_name,
							R.string.bearing_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Location value) {
							if (value.hasBearing()) {
								final float bearing = value.getBearing();
								mgr.getFormatter().formatBearing(fmt, bearing,
										gpsFormat());
							}
						}
					};
				}
			});

			mgr.add(new ValueProvider("bearing_from") {

				@Override
				public Value get() {
					return new ExpressionValue<Location>(rt.find("current"), context, getTag(),
							R.string.bearing_from_name, R.string.bearing_from_description) {
						
						@Override
						protected void onFormatValue(Formattable fmt, Location value) {
							if ( value.hasBearing() ) {
								final float bearing = value.getBearing();
								// Adds 180 degrees to give the opposite direction before
								// AngleFormat.normalize brings it back into range, so a bearing of
								// 270 goes in as 450. As with bearing, no output is written when
								// there is no bearing.
								mgr.getFormatter().formatBearing(
										fmt, AngleFormat.normalize(180F + bearing), gpsFormat());
							}
						}
					};
				}
			});

			mgr.add(new ValueProvider("course") {

				@Override
				public Value get() {
					// Course and course_from read their own expressions and format them through
					// formatBearing with gpsFormat(), with no NaN check.
					return new ExpressionValue<Float>(rt.find("course"),
							context, getTag(), R.string.course_name,
							R.string.course_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Float value) {
							mgr.getFormatter().formatBearing(fmt, value,
									gpsFormat());
						}
					};
				}
			});

			mgr.add(new ValueProvider("course_from") {

				@Override
				public Value get() {
					return new ExpressionValue<Float>(
							rt.find("courseFrom"), context, getTag(),
							R.string.course_from_name,
							R.string.course_from_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Float value) {
							mgr.getFormatter().formatBearing(fmt, value,
									gpsFormat());
						}
					};
				}
			});

			// Turn
			mgr.add(new ValueProvider("turn") {

				@Override
				public Value get() {
					return new ExpressionValue<Float>(rt.find("turn"),
							context, getTag(), R.string.turn_name,
							R.string.turn_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Float value) {
							mgr.getFormatter().formatAngle(fmt,
									value, 1);
						}
					};
				}
			});

			// Time tags
			mgr.add(new ValueProvider("time") {

				@Override
				public Value get() {
					// Time of day comes from TimeValue rather than an inline ExpressionValue; the
					// false argument is passed straight to its constructor.
					return new TimeValue(rt, context, getTag(), false);
				}
			});

			mgr.add(new ValueProvider("short_time") {

				@Override
				public Value get() {
					return new ExpressionValue<Location>(rt.find("current"),
							context, getTag(), R.string.short_time_name,
							R.string.short_time_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Location value) {
							// Uses the location's own timestamp, not the device clock, and ORs 8
							// into the gpsFormat() flag; short_date does the same for dates.
							mgr.getFormatter().formatTime(
									fmt,
									value.getTime(),
									gpsFormat()
											| 8);
						}
					};
				}
			});

			mgr.add(new ValueProvider("time_utc") {

				@Override
				public Value get() {
					return new ExpressionValue<Location>(rt.find("current"),
							context, getTag(), R.string.time_utc_name,
							R.string.time_utc_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Location value) {
							// Formats the location timestamp through formatTimeUTC instead of
							// formatTime.
							mgr.getFormatter().formatTimeUTC(fmt,
									value.getTime(), gpsFormat());
						}
					};
				}
			});

			mgr.add(new ValueProvider("time_gps") {

				@Override
				public Value get() {
					return new ExpressionValue<Location>(rt.find("current"),
							context, getTag(), R.string.time_gps_name,
							R.string.time_gps_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Location value) {
							// For GPS readings CURRENT_LEAP_MILLIS is added, shifting the shown
							// time 16 seconds later than time_utc; other providers show "-".
							if (Locations.isGps(value)) {
								mgr.getFormatter().formatTimeUTC(
										fmt,
										value.getTime() + CURRENT_LEAP_MILLIS,
										gpsFormat());
							} else {
								fmt.format("-");
							}
						}
					};
				}
			});

			// Date tags
			mgr.add(new ValueProvider("date") {

				@Override
				public Value get() {
					return new ExpressionValue<Location>(rt.find("current"),
							context, getTag(), R.string.date_name,
							R.string.date_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Location value) {
							// The date is taken from the location timestamp, so it changes only
							// when a new location arrives.
							mgr.getFormatter().formatDate(
									fmt,
									value.getTime(),
									gpsFormat());
						}
					};
				}
			});

			mgr.add(new ValueProvider("short_date") {

				@Override
				public Value get() {
					return new ExpressionValue<Location>(rt.find("current"),
							context, getTag(), R.string.short_date_name,
							R.string.short_date_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Location value) {
							mgr.getFormatter().formatDate(
									fmt,
									value.getTime(),
									gpsFormat()
											| 8);
						}
					};
				}
			});

			// Altitude

			mgr.add(new ValueProvider("altitude") {

				@Override
				public Value get() {
					return new ExpressionValue<Float>(rt.find("altitude"),
							context, getTag(), R.string.altitude_name,
							R.string.altitude_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Float value) {
							// Altitude, pressure altitude and atg all pass their Float reading to
							// formatAltitude with gpsFormat().
							mgr.getFormatter().formatAltitude(fmt, value,
									gpsFormat());
						}
					};
				}
			});

			mgr.add(new ValueProvider("pressure_altitude") {

				@Override
				public Value get() {
					return new ExpressionValue<Float>(
							rt.find("pressureAltitude"), context, getTag(),
							R.string.pressure_altitude_name,
							R.string.pressure_altitude_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Float value) {
							mgr.getFormatter().formatAltitude(fmt, value,
									gpsFormat());
						}
					};
				}
			});

			// Maximal altitude
			mgr.add(new ValueProvider("max_altitude") {

				@Override
				public Value get() {
					// Keeps the reading with the greatest altitude since the last reset; readings
					// without altitude leave the stored maximum unchanged.
					return new ResettableExpressionValue<Location>(
							rt.find("current"), context, getTag(),
							R.string.max_altitude_name, R.string.max_altitude_description) {
						Location max;

						@Override
						protected void onFormatValue(final Formattable fmt,
								final Location value) {
							if (value.hasAltitude()) {
								if ( max == null || max.getAltitude() < value.getAltitude() ) {
									max = value;
								}
							}
							if (max == null) {
								fmt.format("-");
							} else {
								// The stored double altitude is narrowed to float and always
								// formatted with flag 1.
								mgr.getFormatter().formatAltitude(fmt,
										(float) max.getAltitude(),
										1);
							}
						}

						@Override
						protected void reset() {
							max = null;
						}

						@Override
						public void serialize(final ValueConfig config) {
							config.put(MAX_PROP, max);
						}

						@Override
						public void deserialize(final ValueConfig config) {
							max = config.getLocation(MAX_PROP);
						}

					};
				}
			});

			// Minimal altitude
			mgr.add(new ValueProvider("min_altitude") {

				@Override
				public Value get() {
					// Same as max_altitude with the comparison reversed, keeping the lowest
					// altitude seen.
					return new ResettableExpressionValue<Location>(
							rt.find("current"), context, getTag(),
							R.string.min_altitude_name, R.string.min_altitude_description) {
						Location min;

						@Override
						protected void onFormatValue(final Formattable fmt,
								final Location value) {
							if (value.hasAltitude()) {
								if ( min == null || min.getAltitude() > value.getAltitude() ) {
									min = value;
								}
							}
							if (min == null) {
								fmt.format("-");
							} else {
								mgr.getFormatter().formatAltitude(fmt,
										(float) min.getAltitude(),
										1);
							}
						}

						@Override
						protected void reset() {
							min = null;
						}

						@Override
						public void serialize(final ValueConfig config) {
							config.put(MIN_PROP, min);
						}

						@Override
						public void deserialize(final ValueConfig config) {
							min = config.getLocation(MIN_PROP);
						}

					};
				}
			});

			mgr.add(new ValueProvider("amg") {

				@Override
				public Value get() {
					// Shows the altitude gained or lost since the first reading after creation or
					// reset; NaN in startAltitude marks that no start has been taken.
					return new ResettableExpressionValue<Location>(
							rt.find("current"), context, getTag(),
							R.string.amg_name, R.string.amg_description) {
						private float startAltitude = Float.NaN;

						@Override
						protected void onFormatValue(final Formattable fmt,
								final Location value) {
							final float alt = (float) value.getAltitude();
							// The first reading sets the start, so it always shows a difference of
							// 0; for example start 350 and a later 412 shows 62.
							if (Float.isNaN(startAltitude)) {
								startAltitude = alt;
							}
							final float diff = alt - startAltitude;
							mgr.getFormatter().formatAltitude(fmt, diff,
									gpsFormat());
						}

						@Override
						protected void reset() {
							startAltitude = Float.NaN;
						}

						@Override
						public void serialize(final ValueConfig config) {
							config.put(START_PROP, startAltitude);
						}

						@Override
						public void deserialize(final ValueConfig config) {
							// A config without a stored start yields NaN, so the next reading
							// becomes the start, exactly as after reset().
							startAltitude = config.getDouble(START_PROP,
									Float.NaN);
						}
					};
				}
			});

			mgr.add(new ValueProvider("atg") {

				@Override
				public Value get() {
					return new ExpressionValue<Float>(rt.find("atg"), context, getTag(), R.string.atg_name,
							R.string.atg_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Float value) {
							mgr.getFormatter().formatAltitude(fmt, value, gpsFormat());
						}
					};
				}
			});

			mgr.add(new ValueProvider("accuracy") {

				@Override
				public Value get() {
					return new ExpressionValue<Location>(rt.find("current"), context, getTag(),
							R.string.accuracy_name, R.string.accuracy_description) {
						
						@Override
						protected void onFormatValue(Formattable fmt, Location value) {
							// Locations without an accuracy show "-"; otherwise the accuracy goes
							// to formatAccuracy.
							if ( value.hasAccuracy() ) {
								float acc = value.getAccuracy();
								mgr.getFormatter().formatAccuracy(fmt, acc, gpsFormat());
							}
							else {
								fmt.format("-");
							}
						}
					};
				}
			});
			
			// Geographical position
			mgr.add(new ValueProvider("latitude") {

				@Override
				public Value get() {
					return new ExpressionValue<Location>(rt.find("current"),
							context, getTag(), R.string.latitude_name,
							R.string.latitude_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Location value) {
							// Latitude and longitude are formatted separately with gpsFormat();
							// position below formats both at once.
							final double lat = value.getLatitude();
							mgr.getFormatter().formatLatitude(fmt, lat, gpsFormat());
						}
					};
				}
			});

			mgr.add(new ValueProvider("longitude") {

				@Override
				public Value get() {
					return new ExpressionValue<Location>(rt.find("current"),
							context, getTag(), R.string.longitude_name,
							R.string.longitude_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Location value) {
							final double lon = value.getLongitude();
							mgr.getFormatter().formatLongitude(fmt, lon, gpsFormat());
						}
					};
				}
			});

			// GPS position
			mgr.add(new ValueProvider("position") {

				@Override
				public Value get() {
					return new ExpressionValue<Location>(rt.find("current"),
							context, getTag(), R.string.position_name,
							R.string.position_description, 1.6F) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Location value) {
							// Whole-location formatting ORs 4 into gpsFormat(); the target value
							// uses the fixed flag 5 instead.
							mgr.getFormatter().formatPosition(fmt, value,
									gpsFormat() | 4);
						}
					};
				}
			});

			mgr.add(new ValueProvider("location_provider") {
				
				@Override
				public Value get() {
					return new ExpressionValue<Location>(rt.find("current"), context, getTag(),
							R.string.location_provider_name, R.string.location_provider_description) {
						@Override
						protected void onFormatValue(Formattable fmt, Location value) {
							// The provider string is passed as the unit part and the name from
							// Locations.getProviderName as the value part.
							final String provider = value.getProvider();
							final String name = Locations.getProviderName(value);
							fmt.format(name, provider, 1);
						}
					};
				}
			});
			
			// Target properties
			mgr.add(new ValueProvider("target") {

				@Override
				public Value get() {
					return new ExpressionValue<Location>(rt.find("target"),
							context, getTag(), R.string.target_name,
							R.string.target_description, 1.6f) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Location value) {
							// A target flagged by Locations.isFake shows "-" rather than a
							// position.
							if ( Locations.isFake(value) ) {
								fmt.format("-");
							}
							else {
								mgr.getFormatter().formatPosition(fmt, value,
										5);
							}
						}
					};
				}
			});

			mgr.add(new ValueProvider("target_alt") {

				@Override
				public Value get() {
					// The target values below use TargetExpressionValue instead of
					// ExpressionValue; the formatting itself follows the same pattern.
					return new TargetExpressionValue<Location>(rt.find("target"), context, getTag(),
							R.string.target_alt_name, R.string.target_alt_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Location value) {
							if ( value.hasAltitude() ) {
								final double alt = value.getAltitude();
								mgr.getFormatter().formatAltitude(fmt, (float) alt,
										1);
							}
							else {
								fmt.format("-");
							}
						}
					};
				}
			});

			mgr.add(new ValueProvider("target_slope") {

				@Override
				public Value get() {
					return new TargetExpressionValue<Float>(rt.find("targetSlope"), context, getTag(),
							R.string.target_slope_name, R.string.target_slope_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Float value) {
							// The slope is multiplied by 100 before formatting and shown with a
							// "%" unit, so 0.052 goes in as 5.2; gpsFormat() is passed as the
							// third argument of fmt.format.
							fmt.format(Strings.formatNumber(value * 100F, 1, 1), "%", gpsFormat());
						}
					};
				}
			});

			mgr.add(new ValueProvider("target_name") {

				@Override
				public Value get() {
					return new TargetExpressionValue<String>(rt.find("targetName"), context, getTag(),
							R.string.target_name_name, R.string.target_name_description, 1.6f) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final String value) {
							// A null target name shows "-"; any other string, empty included, is
							// shown as it is.
							if ( value == null ) {
								fmt.format("-");
							}
							else {
								fmt.format(value);
							}
						}
					};
				}
			});

			mgr.add(new ValueProvider("distance") {

				@Override
				public Value get() {
					return new ExpressionValue<Float>(rt.find("targetDistance"), context, getTag(),
							R.string.distance_name, R.string.distance_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Float value) {
							// Distance to target, total distance and cross-track distance all go
							// through formatDistance with gpsFormat().
							mgr.getFormatter().formatDistance(fmt, value, gpsFormat());
						}
					};
				}
			});
			
			mgr.add(new ValueProvider("target_easting") {

				@Override
				public Value get() {
					return new ExpressionValue<Float>(rt.find("targetEasting"), context, getTag(),
							R.string.target_easting_name, R.string.target_easting_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Float value) {
							// Easting and northing go through Unit.METERS with the Value's own
							// context field instead of the manager's formatter.
							Unit.METERS.format(this.context, fmt, value, gpsFormat());
						}
					};
				}
			});
			
			mgr.add(new ValueProvider("target_northing") {

				@Override
				public Value get() {
					return new ExpressionValue<Float>(rt.find("targetNorthing"), context, getTag(),
							R.string.target_northing_name, R.string.target_northing_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Float value) {
							Unit.METERS.format(this.context, fmt, value, gpsFormat());
						}
					};
				}
			});
			
			mgr.add(new ValueProvider("total_distance") {

				@Override
				public Value get() {
					return new ExpressionValue<Float>(rt.find("totalDistance"), context, getTag(),
							R.string.total_distance_name, R.string.total_distance_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Float value) {
							mgr.getFormatter().formatDistance(fmt, value, gpsFormat());
						}
					};
				}
			});
			
			mgr.add(new ValueProvider("xtd") {

				@Override
				public Value get() {
					return new ExpressionValue<Float>(rt.find("xtd"), context, getTag(),
							R.string.xtd_name, R.string.xtd_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Float value) {
							mgr.getFormatter().formatDistance(fmt, value, gpsFormat());
						}
					};
				}
			});
			
			// Distance counters
			mgr.add(new ValueProvider("distance_covered") {

				@Override
				public Value get() {
					// Covered distance and both trip counters are DistanceCounter instances that
					// differ only in tag and name string; the two trips share one description
					// string.
					return new DistanceCounter(mgr, rt, context, getTag(),
							R.string.distance_covered_name,
							R.string.distance_covered_description);
				}
			});

			// Trip distance counters
			mgr.add(new ValueProvider("trip_1") {

				@Override
				public Value get() {
					return new DistanceCounter(mgr, rt, context, getTag(),
							R.string.distance_trip1_name,
							R.string.distance_trip_description);
				}
			});

			mgr.add(new ValueProvider("trip_2") {
				
				@Override
				public Value get() {
					return new DistanceCounter(mgr, rt, context, getTag(),
							R.string.distance_trip2_name,
							R.string.distance_trip_description);
				}
			});
			
			// Distance to starting point
			mgr.add(new ValueProvider("distance_to") {

				@Override
				public Value get() {
					return new ResettableExpressionValue<Location>(
							rt.find("current"), context, getTag(),
							R.string.distance_to_name, R.string.distance_to_description) {
						// Holds the incoming Location reference itself, not a copy as avg_speed
						// makes.
						private Location start;

						@Override
						protected void onFormatValue(final Formattable fmt,
								final Location value) {
							// The first reading becomes the start, so it shows a distance of 0;
							// later readings show the straight-line distance from that point.
							if (start == null) {
								start = value;
							}
							final float dist = start.distanceTo(value);
							mgr.getFormatter().formatDistance(fmt, dist, gpsFormat());
						}

						@Override
						protected void reset() {
							start = null;
						}

						@Override
						public void serialize(final ValueConfig config) {
							config.put(START_PROP, start);
						}

						@Override
						public void deserialize(final ValueConfig config) {
							start = config.getLocation(START_PROP);
						}
					};
				}
			});

			// Climb/descent
			mgr.add(new ValueProvider("climb") {

				@Override
				public Value get() {
					// ClimbValue receives the formatter factory directly rather than the manager.
					return new ClimbValue(formatterFactory, rt, context, getTag());
				}
			});

			// Time to go
			mgr.add(new ValueProvider("ttg") {

				@Override
				public Value get() {
					return new ExpressionValue<TimeSpan>(rt.find("ttg"), context, getTag(),
							R.string.ttg_name, R.string.ttg_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final TimeSpan value) {
							// An undefined TimeSpan shows "-"; total_ttg applies the same rule to
							// its own expression.
							if ( value.isUndefined() ) {
								fmt.format("-");
							}
							else {
								mgr.getFormatter().formatTimeSpan(fmt, value);
							}
						}
					};
				}
			});

			mgr.add(new ValueProvider("total_ttg") {

				@Override
				public Value get() {
					return new ExpressionValue<TimeSpan>(rt.find("totalTtg"), context, getTag(),
							R.string.total_ttg_name, R.string.total_ttg_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final TimeSpan value) {
							if ( value.isUndefined() ) {
								fmt.format("-");
							}
							else {
								mgr.getFormatter().formatTimeSpan(fmt, value);
							}
						}
					};
				}
			});

			// Estimated time of arrival
			mgr.add(new ValueProvider("eta") {

				@Override
				public Value get() {
					return new ExpressionValue<Date>(rt.find("eta"), context, getTag(),
							R.string.eta_name, R.string.eta_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Date value) {
							// An undefined date, as judged by Dates.isUndefined, shows "-";
							// otherwise formatETA is given gpsFormat().
							if (Dates.isUndefined(value)) {
								fmt.format("-");
							} else {
								mgr.getFormatter().formatETA(fmt, value, gpsFormat());
							}
						}
					};
				}
			});

			mgr.add(new ValueProvider("total_eta") {

				@Override
				public Value get() {
					return new ExpressionValue<Date>(rt.find("totalEta"), context, getTag(),
							R.string.total_eta_name, R.string.total_eta_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Date value) {
							if (Dates.isUndefined(value)) {
								fmt.format("-");
							} else {
								// Unlike eta, total_eta always passes flag 1 to formatETA.
								mgr.getFormatter().formatETA(fmt, value, 1);
							}
						}
					};
				}
			});

			// Tracking angle
			mgr.add(new ValueProvider("tracking_angle") {

				@Override
				public Value get() {
					return new ExpressionValue<Float>(rt.find("trackingAngle"), context, getTag(),
							R.string.tracking_angle_name, R.string.tracking_angle_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Float value) {
							// A NaN tracking angle shows "-"; other angles go to formatBearing
							// with flag 1.
							if (Float.isNaN(value)) {
								fmt.format("-");
							} else {
								mgr.getFormatter().formatBearing(fmt, value, 1);
							}
						}
					};
				}
			});

			// Sunrise
			mgr.add(new ValueProvider("sunrise") {

				@Override
				public Value get() {
					return new ExpressionValue<Date>(rt.find("sunrise"), context, getTag(),
							R.string.sunrise_name, R.string.sunrise_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Date value) {
							// As for sunset, a Date at time 0 means no event and shows "-".
							if ( value.getTime() == 0 ) {
								fmt.format("-");
							} else {
								// Event times are formatted from the Date with flag 1, independent
								// of the GPS state.
								mgr.getFormatter().formatTime(fmt, value, 1);
							}
						}
					};
				}
			});

			mgr.add(new ValueProvider("until_sunrise") {

				@Override
				public Value get() {
					return new ExpressionValue<TimeSpan>(rt.find("until_sunrise"), context, getTag(),
							R.string.until_sunrise_name, R.string.until_sunrise_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final TimeSpan value) {
							// The until_* values pass the TimeSpan to formatTimeSpan with no
							// undefined check, unlike ttg.
							mgr.getFormatter().formatTimeSpan(fmt, value);
						}
					};
				}
			});

			// Sunset
			mgr.add(new ValueProvider("sunset") {

				@Override
				public Value get() {
					return new ExpressionValue<Date>(rt.find("sunset"), context, getTag(),
							R.string.sunset_name, R.string.sunset_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Date value) {
							// Sunset, moonrise and moonset all treat a time of 0 as no event and
							// show "-".
							if ( value.getTime() == 0 ) {
								fmt.format("-");
							} else {
								mgr.getFormatter().formatTime(fmt, value, 1);
							}
						}
					};
				}
			});
			
			mgr.add(new ValueProvider("until_sunset") {
				
				@Override
				public Value get() {
					return new ExpressionValue<TimeSpan>(rt.find("until_sunset"), context, getTag(),
							R.string.until_sunset_name, R.string.until_sunset_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final TimeSpan value) {
							mgr.getFormatter().formatTimeSpan(fmt, value);
						}
					};
				}
			});
			
			// Moonrise
			mgr.add(new ValueProvider("moonrise") {

				@Override
				public Value get() {
					return new ExpressionValue<Date>(rt.find("moonrise"), context, getTag(),
							R.string.moonrise_name, R.string.moonrise_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Date value) {
							if ( value.getTime() == 0 ) {
								fmt.format("-");
							}
							else {
								mgr.getFormatter().formatTime(fmt, value, 1);
							}
						}
					};
				}
			});

			mgr.add(new ValueProvider("until_moonrise") {
				
				@Override
				public Value get() {
					return new ExpressionValue<TimeSpan>(rt.find("until_moonrise"), context, getTag(),
							R.string.until_moonrise_name, R.string.until_moonrise_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final TimeSpan value) {
							mgr.getFormatter().formatTimeSpan(fmt, value);
						}
					};
				}
			});

			mgr.add(new ValueProvider("moonset") {

				@Override
				public Value get() {
					return new ExpressionValue<Date>(rt.find("moonset"), context, getTag(),
							R.string.moonset_name, R.string.moonset_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final Date value) {
							if ( value.getTime() == 0 ) {
								fmt.format("-");
							}
							else {
								mgr.getFormatter().formatTime(fmt, value, 1);
							}
						}
					};
				}
			});

			mgr.add(new ValueProvider("until_moonset") {

				@Override
				public Value get() {
					return new ExpressionValue<TimeSpan>(rt.find("until_moonset"), context, getTag(),
							R.string.until_moonset_name, R.string.until_moonset_description) {
						@Override
						protected void onFormatValue(final Formattable fmt,
								final TimeSpan value) {
							mgr.getFormatter().formatTimeSpan(fmt, value);
						}
					};
				}
			});

			// Moon phase
			mgr.add(new ValueProvider("moon_phase") {

				@Override
				public Value get() {
					// The moon phase is an AbsValue with no expression; its only behaviour is to
					// supply a MoonPhaseWidget for the given theme provider.
					return new AbsValue(context, getTag(),
							R.string.moon_phase, R.string.moon_phase_description) {
						@Override
						public Widget createWidget(final Context context,
								final WidgetThemeProvider themeProvider) {
							return new MoonPhaseWidget(context, this, themeProvider);
						}
					};
				}
			});

			mgr.add(new ValueProvider("stop_watch_1") {

				@Override
				public Value get() {
					// Each stop watch gets the manager and its own runtime expression; the two
					// differ only in expression name, tag and name string.
					return new StopWatchValue(mgr, rt
							.find("stopWatch1"), context, getTag(),
							R.string.stop_watch_1_name);
				}
			});

			mgr.add(new ValueProvider("stop_watch_2") {

				@Override
				public Value get() {
					return new StopWatchValue(mgr, rt
							.find("stopWatch2"), context, getTag(),
							R.string.stop_watch_2_name);
				}
			});
		}
		// Returned after the lock is released, with every provider registered.
		return mgr;
	}

	/**
	 * Returns true when the reading may be used: when either location is null, when the new speed
	 * is below 100, or when the previous speed was above 100. Only a jump from 100 or less to 100
	 * or more is refused; for example from 2 to 120 gives false, and from 120 to 130 gives true.
	 */
	private final static boolean checkSpeedBug(Location from, Location to) {
		return from == null || to == null || to.getSpeed() < 100F
				|| from.getSpeed() > 100F;
	}

	/**
	 * Key for the stored extreme in max_speed and max_altitude; each serialize/deserialize pair
	 * must use the same key.
	 */
	private static final String MAX_PROP = "max";

	/**
	 * Key for the stored extreme in min_speed and min_altitude.
	 */
	private static final String MIN_PROP = "min";

	/**
	 * Key shared by avg_speed, distance_to and amg. amg stores a number under it while the others
	 * store a Location, so each value must read back the kind it wrote.
	 */
	private static final String START_PROP = "start";

}
