/*
 * Computes rise and set times of the Sun and Moon for a location and day from low-precision
 * position series. Dates travel as modified Julian dates converted from and to epoch milliseconds;
 * each body gives equatorial coordinates for a time in Julian centuries, and the shared findTimes
 * samples the altitude sine through one UTC day and interpolates the horizon crossings.
 */
package com.lanlenex.util;

import android.location.Location;

import java.util.Date;

public final class Astro {

	/**
	 * Modified Julian date at epoch millisecond 0, the offset between the two time scales in
	 * toModifiedJulianDate and getTime.
	 */
	private static final double JD0 = 40587.0;
	private static final double PI2 = 2 * Math.PI;
	private static final double COSEPS = 0.91748;
	private static final double SINEPS = 0.39778;

	public static final CelestrialBody SUN = new Sun();
	public static final Moon MOON = new Moon();

	private static double frac(double x) {
		x = x - Math.floor(x);
		return x < 0 ? x + 1 : x;
	}

	static double toModifiedJulianDate(Date tm) {
		return JD0 + (double)tm.getTime() / Dates.MILLISECONDS_PER_DAY;
	}

	static long getTime(double date0, double hours) {
		return (long)((hours / 24.0 + date0 - JD0) * Dates.MILLISECONDS_PER_DAY);
	}

	/**
	 * Local sidereal time in hours 0-24 for a west-positive longitude in degrees: Greenwich
	 * sidereal time from the hours past midnight and the centuries since 51544.5, minus
	 * longitude/15, wrapped by frac.
	 */
	private static double localMeanSideralTime(double jdMod, double lamda) {
		double jdmo = Math.floor(jdMod);
		double ut = (jdMod - jdmo) * 24.0;
		double t = (jdmo - 51544.5) / 36525.0;
		double gmst = 6.697374558 + 1.0027379093 * ut + (8640184.812866 + (0.093104 - 0.0000062 * t) * t) * t / 3600.0;
		return 24.0 * frac((gmst - lamda / 15.0) / 24.0);
	}

	private static final class Pos {
		public final double ra;
		public final double dec;

		/**
		 * Expects a unit vector; declination comes out in degrees and right ascension in hours
		 * 0-24, using the half-angle atan2(y, x + rho), hence 24/π rather than 12/π.
		 */
		Pos(double x, double y, double z) {
			double rho = Math.sqrt(1 - z * z);
			dec = (180.0 / Math.PI) * Math.atan2(z, rho);
			double a = (24.0 / Math.PI) * Math.atan2(y, x + rho);
			if (a < 0) {
				a += 24.0;
			}
			ra = a;
		}
	}

	public static abstract class CelestrialBody {

		/**
		 * Sine of altitude from declination, latitude and the hour angle 15 × (sidereal time −
		 * right ascension), at hour hours after date0.
		 */
		private double sinAltitude(double date0, double hour, double lambda, double cphi, double sphi) {
			double mjd = date0 + hour / 24.0;
			double t = (mjd - 51544.5) / 36525.0;
			Pos pos = findCoordinates(t);
			double tau = 15.0 * (localMeanSideralTime(mjd, lambda) - pos.ra);
			return AngleFormat.sinDeg(pos.dec) * sphi + AngleFormat.cosDeg(pos.dec) * cphi * AngleFormat.cosDeg(tau);
		}

		/**
		 * Find rise and set date/time for the provided location and day.
		 *
		 * @param location
		 * 	Location containing longitude/latitude. Date/time is ignored.
		 * @param day
		 * 	Date to find rise and set times for. Time is ignored.
		 * @param rise
		 * 	Will be set to the rise time.
		 * @param set
		 * 	Will be set to the set time.
		 * @param h0
		 * 	Equals 'sin(alt)'; 'alt' is the altitude above horizont
		 * 	(i.e., alt = 0 for sunrise/sunset definition).
		 */
		public void findTimes(Location location, Date day, Date rise, Date set, double h0) {
			long raise = 0;
			long set0 = 0;
			if (!LocationUtils.isNoneProvider(location)) {
				// Flooring starts the search at 0h UTC of that day, not local midnight; longitude
				// is then negated to west-positive for localMeanSideralTime.
				double jd0 = Math.floor(Astro.toModifiedJulianDate(day));
				double l = -location.getLongitude();
				double p = location.getLatitude();
				double sphi = AngleFormat.sinDeg(p);
				double cphi = AngleFormat.cosDeg(p);
				double y0r = sinAltitude(jd0, 0, l, cphi, sphi) - h0;
				int interval;
				// Steps through twelve 2-hour windows centred on odd hours 1..23, stopping once
				// both times are found; the samples at −1, 0 and +1 hours are fitted with
				// e0x²+e1x+e2, whose roots in −1..1 are crossings of h0.
				for (interval = 1; interval < 25 && (raise == 0 || set0 == 0); interval = interval + 2) {
					double y2r = y0r;
					double y1 = sinAltitude(jd0, interval, l, cphi, sphi) - h0;
					y0r = sinAltitude(jd0, interval + 1.0, l, cphi, sphi) - h0;
					double e0 = (y2r + y0r) / 2.0 - y1;
					double e1 = (y0r - y2r) / 2.0;
					double e2 = y1;
					double x0 = -(e1) / (2.0 * e0);
					double yRoot = ((e0 * x0 + e1) * x0 + e2);
					int numroots = 0;
					double root1 = 0;
					double root2 = 0;
					double dis = e1 * e1 - 4 * e0 * e2;
					if (dis > 0) {
						double dx = Math.sqrt(dis) / Math.abs(e0) / 2.0;
						root1 = x0 - dx;
						root2 = x0 + dx;
						if (Math.abs(root1) <= 1.0) {
							++numroots;
						}
						if (Math.abs(root2) <= 1.0) {
							++numroots;
						}
						// With one root in range and root1 before the window, the in-range root is
						// root2, so it moves into root1.
						if (root1 < -1.0) {
							root1 = root2;
						}
					}
					switch (numroots) {
						case 1:
							// A single crossing is a rise if the window starts below h0, otherwise
							// a set.
							if (y2r < 0.0) {
								raise = getTime(jd0, interval + root1);
							} else {
								set0 = getTime(jd0, interval + root1);
							}
							break;
						case 2:
							// An extremum below h0 between two crossings means the body sets first
							// and rises later.
							if (yRoot < 0.0) {
								raise = getTime(jd0, interval + root2);
								set0 = getTime(jd0, interval + root1);
							} else {
								raise = getTime(jd0, interval + root1);
								set0 = getTime(jd0, interval + root2);
							}
							break;
					}
				}
			}
			// Times not found, or a none-provider location, stay 0, so the dates read as epoch
			// millisecond 0.
			if (rise != null) {
				rise.setTime(raise);
			}
			if (set != null) {
				set.setTime(set0);
			}
		}

		protected abstract Pos findCoordinates(double t);
	}

	public static class Moon extends CelestrialBody {
		public static final double SYNODIC_MONTH = 29.530588;
		public static final double MOONRISE = AngleFormat.sinDeg(8.0 / 60);
		/**
		 * Arcseconds per radian, turning series terms in arcseconds into radians.
		 */
		private static final double ARC = 206264.8062;

		/**
		 * Fraction 0..1 of a 29.53058868-day cycle elapsed since a fixed reference moment; earlier
		 * times also wrap into 0..1 through frac.
		 */
		public double age(Date d) {
			Date at = Dates.dateTime(2010, 8, 8, 10, 30, 0);
			return frac((d.getTime() - at.getTime()) / 1000.0 /
					60.0 / 60.0 / 24.0 / 29.53058868);
		}

		@Override
		protected Pos findCoordinates(double t) {
			double l0 = frac(0.606433 + 1336.855225 * t);
			double l = PI2 * frac(0.374897 + 1325.55241 * t);
			double ls = PI2 * frac(0.993133 + 99.997361 * t);
			double d = PI2 * frac(0.827361 + 1236.853086 * t);
			double f = PI2 * frac(0.259086 + 1342.227825 * t);

			// Perturbation in arcseconds; divided by 1296000, the arcseconds in a turn, it is
			// added to the mean longitude fraction l0.
			double dl = 22640 * Math.sin(l) - 4586 * Math.sin(l - 2 * d) + 2370 * Math.sin(2 * d) +
					769 * Math.sin(2 * l) - 668 * Math.sin(ls) - 412 * Math.sin(2 * f) -
					212 * Math.sin(2 * l - 2 * d) - 206 * Math.sin(l + ls - 2 * d) +
					192 * Math.sin(2 * d + l) - 165 * Math.sin(ls - 2 * d) - 125 * Math.sin(d) -
					110 * Math.sin(l + ls) + 148 * Math.sin(l - ls) - 55 * Math.sin(2 * f - 2 * d);

			double q = f + (dl + 412 * Math.sin(2 * f) + 541 * Math.sin(ls)) / ARC;
			double h = f - 2.0 * d;
			double n = -526.0 * Math.sin(h) + 44.0 * Math.sin(l + h) -
					31.0 * Math.sin(-l + h) - 23.0 * Math.sin(ls + h) +
					11.0 * Math.sin(-ls + h) - 25.0 * Math.sin(-2.0 * l + f) +
					21.0 * Math.sin(-l + f);

			double lmoon = PI2 * frac(l0 + dl / 1296000);
			double bmoon = (18520.0 * Math.sin(q) + n) / ARC;

			// Calculate equatorial coordinates
			double cb = Math.cos(bmoon);
			double x = cb * Math.cos(lmoon);
			double y = cb * Math.sin(lmoon);
			double z = Math.sin(bmoon);
			double yNew = COSEPS * y - SINEPS * z;
			double zNew = SINEPS * y + COSEPS * z;
			return new Pos(x, yNew, zNew);

		}
	}

	public static class Sun extends CelestrialBody {

		/**
		 * Altitude sines to pass as h0 to findTimes: −50 arcminutes for sunrise, and −18, −12 and
		 * −6 degrees for the twilights.
		 */
		public static final double SUNRISE = AngleFormat.sinDeg(-50.0 / 60.0);
		public static final double ASTRONOMICAL_TWILIGHT = AngleFormat.sinDeg(-18);
		public static final double NAUTICAL_TWILIGHT = AngleFormat.sinDeg(-12);
		public static final double CIVIL_TWILIGHT = AngleFormat.sinDeg(-6);

		@Override
		protected Pos findCoordinates(double t) {
			// Mean anomaly m plus the correction dl in arcseconds gives ecliptic longitude l; with
			// zero ecliptic latitude the vector is (cos l, sin l, 0) before rotation.
			double m = PI2 * frac(0.993133 + 99.997361 * t);
			double dl = 6893.0 * Math.sin(m) + 72.0 * Math.sin(2.0 * m);
			double l = PI2 * frac(0.7859453 + m / PI2 + (6191.2 * t + dl) / 1296000);
			double sl = Math.sin(l);
			double x = Math.cos(l);
			double y = COSEPS * sl;
			double z = SINEPS * sl;
			return new Pos(x, y, z);
		}
	}
}
