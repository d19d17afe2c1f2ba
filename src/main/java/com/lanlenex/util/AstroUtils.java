/*
 * Computes rise and set times for the sun and moon at a location, plus the moon's phase. Times
 * pass between java.util.Date and a fractional day count. The position models turn centuries into
 * right ascension and declination. computeRiseSetTimes fits parabolas to altitude sines sampled
 * over the 24 hours after the given instant. The models hold no instance fields, so the shared
 * SOLAR_MODEL and LUNAR_MODEL serve any location and date.
 */
package com.lanlenex.util;

import android.location.Location;

import java.util.Date;

/**
 * Astronomical Utilities Library
 */
public final class AstroUtils
{
    /**
     * Typed as the base calculator, while LUNAR_MODEL keeps its concrete type so callers can reach
     * moonPhase.
     */
    public static final RiseSetCalculator SOLAR_MODEL = new SolarPosition();
    public static final LunarPosition LUNAR_MODEL = new LunarPosition();

    private static final double TWO_PI = 2 * Math.PI;
    /**
     * Cosine of the obliquity of the ecliptic.
     */
    private static final double OBLIQUE_COS = 0.917480;
    /**
     * Sine of the obliquity of the ecliptic.
     */
    private static final double OBLIQUE_SIN = 0.397780;

    /**
     * Day count of the Unix epoch: toJulianDay maps 0 milliseconds to 40587.0, and
     * julianDayToMillis subtracts it back.
     */
    private static final double JULIAN_EPOCH_OFFSET = 40587.0;

    /**
     * Keeps only the fraction of a value counted in whole cycles, e.g. 2.3 gives 0.3; callers
     * multiply by TWO_PI where they need radians.
     */
    static double wrapCycle(double d)
    {
        return fractionalPart(d);
    }

    /**
     * Sidereal time in hours, in [0, 24), for a day count and a west-positive longitude in
     * degrees.
     */
    static double localSiderealTime(double juldate, double lon)
    {
        return siderealTime(juldate, lon);
    }

    /**
     * Maps any finite value into [0, 1), e.g. 3.75 gives 0.75 and -1.25 gives 0.75.
     */
    private static double fractionalPart(double d)
    {
        d = d - Math.floor(d);
        if (d < 0.0)
        {
            d += 1.0;
        }
        return d;
    }

    /**
     * Day count plus an hour offset to epoch milliseconds, e.g. 40587.0 with offset 12 gives half
     * of Dates.MILLISECONDS_PER_DAY; the cast truncates toward zero.
     */
    static long julianDayToMillis(double jul0, double offset)
    {
        final double jul = jul0 + offset / 24.0;
        return (long) ((jul - JULIAN_EPOCH_OFFSET) * Dates.MILLISECONDS_PER_DAY);
    }

    /**
     * Floors to the day start, turns days since a fixed reference day into centuries for the
     * polynomial term, and adds the scaled hours elapsed within the day. It then subtracts lon/15
     * and wraps the sum to one 24-hour cycle.
     */
    private static double siderealTime(double juldate, double lon)
    {
        final double juldate0 = Math.floor(juldate);
        double t0 = juldate0 - 51544.5;
        final double t = t0 / 36525.0;
        double sidereal_seconds = ((0.093104 - 6.2e-6 * t) * t + 8640184.812866) * t;
        double z = (juldate - juldate0) * 24.0 * 1.0027379093 + 6.697374558 + (sidereal_seconds / 3600.0) - (lon / 15.0);
        z = z / 24.0;
        z = fractionalPart(z);
        return z * 24.0;
    }

    /**
     * Keeps the time of day, so rise/set searches start at the exact instant, not at midnight.
     */
    static double toJulianDay(Date date)
    {
        return (double) date.getTime() / Dates.MILLISECONDS_PER_DAY + JULIAN_EPOCH_OFFSET;
    }

    /**
     * Subclasses supply only position, so the sun and moon share the crossing search.
     */
    public abstract static class RiseSetCalculator
    {
        /**
         * Returns the sine of the altitude at hour h after day0. The hour angle is sidereal time
         * minus right ascension, times 15 for degrees. It feeds sin(alt) = sinL·sin(dec) +
         * cosL·cos(dec)·cos(H).
         */
        private double altitudeAt(double day0, double h, double lon_deg, double cosL, double sinL)
        {
            double jul = day0 + h / 24.0;
            EquatorialPosition pos = position((jul - 51544.5) / 36525.0);
            double local_hour_angle_deg = (localSiderealTime(jul, lon_deg) - pos.a) * 15.0;
            double sinA = sinL * CoordinateFormatter.sinDeg(pos.b)
                    + cosL * CoordinateFormatter.cosDeg(pos.b) * CoordinateFormatter.cosDeg(local_hour_angle_deg);
            return sinA;
        }

        /**
         * Returns the objects position in equatorial coordinates.
         *
         * @param time the time in centuries
         * @return position
         */
        protected abstract EquatorialPosition position(double time);

        /**
         * altitude must be a sine, such as SolarPosition.SIN_OFFICIAL_ALTITUDE, because it is
         * subtracted from altitudeAt. An event not found, or a none-provider location, leaves 0
         * milliseconds; a null output Date is skipped.
         */
        public void computeRiseSetTimes(Location loc, Date when, Date rise, Date set, double altitude)
        {
            long rt_millis = 0;
            long set_millis = 0;
            if (!LocationUtils.isNoneProvider(loc))
            {
                final double day0 = toJulianDay(when);
                // Negated because siderealTime subtracts the longitude, so east-positive values
                // must arrive west-positive.
                final double lon_deg = -loc.getLongitude();
                final double lat_deg = loc.getLatitude();
                final double sinL = CoordinateFormatter.sinDeg(lat_deg);
                final double cosL = CoordinateFormatter.cosDeg(lat_deg);
                double y0 = altitudeAt(day0, 0, lon_deg, cosL, sinL) - altitude;
                // Twelve two-hour windows centered at hours 1, 3, ..., 23, sampled at h-1, h and
                // h+1; the loop stops once both times are known.
                for (double h = 1.0; h < 25.0 && (rt_millis == 0 || set_millis == 0); h += 2.0)
                {
                    double y1 = altitudeAt(day0, h, lon_deg, cosL, sinL) - altitude;
                    double y2 = altitudeAt(day0, h + 1.0, lon_deg, cosL, sinL) - altitude;

                    // quadratic curve fitting:
                    // y(t) = a * t * t + b * t + c
                    // c = y1

                    double a = (y0 + y2) / 2.0 - y1;
                    // Parabola through (-1, y0), (0, y1), (1, y2); e.g. y0 -0.3, y1 -0.1, y2 0.3
                    // give a 0.1 and b 0.3.
                    double b = (y2 - y0) / 2.0;

                    // y' = 2 * a * t + b = 0
                    // roots

                    double xe = -b / (2.0 * a);
                    // Vertex value; in the example xe is -1.5 and ye -0.325.
                    double ye = (a * xe + b) * xe + y1;
                    double d = b * b - 4 * a * y1;
                    double rise_hour = 0;
                    double set_hour = 0;
                    int nrt = 0;
                    if (d > 0)
                    {
                        // In the example the discriminant is 0.13 and dx ≈ 1.803, giving roots
                        // -3.303 and 0.303 hours from the window center.
                        double dx = Math.sqrt(d) / Math.abs(a) / 2.0;
                        rise_hour = xe - dx;
                        set_hour = xe + dx;
                        if (Math.abs(rise_hour) <= 1.0)
                        {
                            ++nrt;
                        }
                        if (Math.abs(set_hour) <= 1.0)
                        {
                            ++nrt;
                        }
                        // If the earlier root lies before the window, the in-window root is the
                        // later one, so case 1 can read rise_hour; the example's 0.303 moves
                        // there.
                        if (rise_hour < -1.0)
                        {
                            rise_hour = set_hour;
                        }
                    }
                    // A single crossing is a rise if the window starts below the threshold, else a
                    // set. With two crossings, a vertex below the threshold means set then rise;
                    // above means rise then set.
                    switch (nrt)
                    {
                        case 1:
                            if (y0 < 0.0)
                            {
                                // Example: y0 -0.3 is below, so the rise is at h + 0.303 hours
                                // after day0.
                                rt_millis = julianDayToMillis(day0, h + rise_hour);
                            }
                            else
                            {
                                set_millis = julianDayToMillis(day0, h + rise_hour);
                            }
                            break;
                        case 2:
                            if (ye < 0.0)
                            {
                                rt_millis = julianDayToMillis(day0, h + set_hour);
                                set_millis = julianDayToMillis(day0, h + rise_hour);
                            }
                            else
                            {
                                rt_millis = julianDayToMillis(day0, h + rise_hour);
                                set_millis = julianDayToMillis(day0, h + set_hour);
                            }
                            break;
                        default:
                    }
                    y0 = y2;
                }
            }
            if (rise != null)
            {
                rise.setTime(rt_millis);
            }
            if (set != null)
            {
                set.setTime(set_millis);
            }
        }

    }


    /**
     * Calculates the position of the sun for a given time.
     */
    public static class SolarPosition extends AstroUtils.RiseSetCalculator
    {
        /**
         * Sines of altitudes in degrees, ready to pass as the altitude argument; -50/60 is -0.8333
         * degrees.
         */
        public static final double SIN_OFFICIAL_ALTITUDE = CoordinateFormatter.sinDeg(-50.0 / 60.0);
        public static final double SIN_ASTRONOMICAL_TWILIGHT = CoordinateFormatter.sinDeg(-18.0);
        public static final double SIN_NAUTICAL_TWILIGHT = CoordinateFormatter.sinDeg(-12.0);
        public static final double SIN_CIVIL_TWILIGHT = CoordinateFormatter.sinDeg(-6.0);

        @Override
        protected EquatorialPosition position(double time)
        {
            double s1 = 0.993133 + 99.997361 * time;
            double mean_anomaly_sun = TWO_PI * wrapCycle(s1);
            // The anomaly plus an arcsecond correction, divided by 1296000 (360 × 3600) into
            // cycles.
            double s2 = 0.7859453 + mean_anomaly_sun / TWO_PI + (6191.2 * time + (6893 * Math.sin(mean_anomaly_sun)
                    + 72 * Math.sin(2 * mean_anomaly_sun))) / 1296000;
            double longitude_sun = TWO_PI * wrapCycle(s2);

            final double r = Math.sin(longitude_sun);
            final double h = Math.cos(longitude_sun);

            // Zero ecliptic latitude, rotated about the x axis by the obliquity into equatorial
            // coordinates.
            final double x = h;
            final double y = r * OBLIQUE_COS;
            final double z = r * OBLIQUE_SIN;

            return new EquatorialPosition(x, y, z);
        }
    }

    /**
     * Calculate the lunar position and phase.
     */
    public static class LunarPosition extends RiseSetCalculator
    {
        private static final double ARCSEC_PER_RADIAN = 206264.8062;

        public static final double SYNODIC_MONTH_DAYS = 29.530588;

        public static final double SIN_MOON_TERM = CoordinateFormatter.sinDeg(0.13333333333333333);

        @Override
        protected EquatorialPosition position(double time)
        {
            // Left in cycles, unlike the other arguments, so the longitude correction is added
            // before wrapping.
            double mean_longitude = wrapCycle(1336.855225 * time + 0.606433);
            double moon_anomaly = wrapCycle(1325.55241 * time + 0.374897) * TWO_PI;
            double sun_anomaly = wrapCycle(99.997361 * time + 0.993133) * TWO_PI;
            double elongation = wrapCycle(1236.853086 * time + 0.827361) * TWO_PI;
            double latitude_argument = wrapCycle(1342.227825 * time + 0.259086) * TWO_PI;

            double two_elongation = elongation * 2.0;
            double two_moon_anomaly = moon_anomaly * 2.0;
            double two_latitude_argument = 2.0 * latitude_argument;
            double anomaly_sum = moon_anomaly + sun_anomaly;

            // perturbations of the ecliptic longitude in arc seconds
            double longitude_terms = Math.sin(moon_anomaly) * 22640.0
                    - Math.sin(moon_anomaly - two_elongation) * 4586.0
                    + Math.sin(two_elongation) * 2370.0
                    + Math.sin(two_moon_anomaly) * 769.0
                    - Math.sin(sun_anomaly) * 668.0
                    - Math.sin(two_latitude_argument) * 412.0
                    - Math.sin(two_moon_anomaly - two_elongation) * 212.0
                    - Math.sin(anomaly_sum - two_elongation) * 206.0
                    + Math.sin(moon_anomaly + two_elongation) * 192.0
                    - Math.sin(sun_anomaly - two_elongation) * 165.0
                    - Math.sin(elongation) * 125.0
                    - Math.sin(anomaly_sum) * 110.0
                    + Math.sin(moon_anomaly - sun_anomaly) * 148.0
                    - Math.sin(two_latitude_argument - two_elongation) * 55.0;
            double corrected_latitude_argument = (Math.sin(two_latitude_argument) * 412.0 + longitude_terms
                    + Math.sin(sun_anomaly) * 541.0) / ARCSEC_PER_RADIAN + latitude_argument;

            double elongation_term = latitude_argument - two_elongation;
            double latitude_terms = Math.sin(elongation_term) * -526.0
                    + Math.sin(moon_anomaly + elongation_term) * 44.0
                    - Math.sin(-moon_anomaly + elongation_term) * 31.0
                    - Math.sin(sun_anomaly + elongation_term) * 23.0
                    + Math.sin(-sun_anomaly + elongation_term) * 11.0
                    - Math.sin(moon_anomaly * -2.0 + latitude_argument) * 25.0
                    + Math.sin(-moon_anomaly + latitude_argument) * 21.0;

            // The perturbation in arcseconds over 1296000 gives cycles, added to the mean
            // longitude, then wrapped and scaled to radians.
            double longitude = wrapCycle(mean_longitude + longitude_terms / 1296000.0) * TWO_PI;
            double latitude = (Math.sin(corrected_latitude_argument) * 18520.0 + latitude_terms) / ARCSEC_PER_RADIAN;

            double cos_latitude = Math.cos(latitude);
            double x = cos_latitude * Math.cos(longitude);
            double v = cos_latitude * Math.sin(longitude);
            double sin_latitude = Math.sin(latitude);

            // ecliptic to equatorial coordinates
            double y = v * OBLIQUE_COS - sin_latitude * OBLIQUE_SIN;
            double z = v * OBLIQUE_SIN + sin_latitude * OBLIQUE_COS;

            EquatorialPosition e = new EquatorialPosition(x, y, z);

            return e;
        }

        /**
         * Returns the phase, i.e. a value between 0 and 1 for a certain time.
         *
         * @param date the date to calculate the phase for
         * @return the moon phase as a fraction of the lunar month
         */
        public double moonPhase(Date date)
        {
            final Date epoch = Dates.dateTime(2010, 8, 8, 10, 30, 0);
            // E.g. 44.3 days after the reference gives about 1.5 months, and wrapCycle keeps 0.5;
            // earlier dates wrap negative counts into [0, 1).
            double phase = (date.getTime() - epoch.getTime()) / 1000.0 / 60 / 60 / 24 / 29.53058868;
            return wrapCycle(phase);
        }

    }

    /**
     * Converts an equatorial unit vector to b in degrees and a in hours within [0, 24).
     */
    private static final class EquatorialPosition
    {
        public final double b; // declination
        public final double a; // right ascension

        EquatorialPosition(double x, double y, double z)
        {
            // sqrt(x² + y²) for a unit vector, so atan2(y, x + d) gives half the angle, later
            // doubled in the hour factor.
            double d = Math.sqrt(1.0 - z * z);
            // radians to degrees
            b = Math.atan2(z, d) * 57.29577951308232;
            // half angle, radians to hours
            double hours = Math.atan2(y, x + d) * 7.639437268410976;
            // Wraps negative hours, e.g. -3 becomes 21.
            a = hours < 0.0 ? hours + 24.0 : hours;
        }

    }
}
