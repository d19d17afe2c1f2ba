/*
 * Formats a location as UTM zone, hemisphere sign, easting and northing in the datum named by the
 * runtime's "datum" entry; a lone latitude or longitude is shown as degrees and decimal minutes.
 * formatPosition reads the datum, builds a UTM projection on its ellipsoid, shifts the WGS84 fix
 * into that datum, projects it and passes the text to the Formattable with an empty unit.
 */
package com.dranoria.format;

import android.content.Context;
import android.location.Location;

import com.fenbeno.coord.CoordinateConversionException;
import com.fenbeno.coord.Datum;
import com.fenbeno.coord.Datums;
import com.fenbeno.coord.Hemisphere;
import com.fenbeno.coord.UTM;
import com.fenbeno.coord.tuples.GeodeticCoordinates;
import com.fenbeno.coord.tuples.UTMCoordinates;
import com.lanlenex.util.AngleFormat;
import com.lanlenex.util.Locations;

/**
 * Formats positions as UTM coordinates.
 */
public final class UTMPositionFormatter implements PositionFormatter {

	/**
	 * The angle format.
	 */
	private final AngleFormat angleFormat;

	/**
	 * Standard constructor that takes current context.
	 * 
	 * @param context
	 *            The given context instance, probably an activity.
	 */
	public UTMPositionFormatter(final Context context) {
		angleFormat = AngleFormat.get(context);
	}

	@Override
	public void formatLatitude(final Formattable formattable,
			final double latitude, final int flags) {
		final CharSequence s = angleFormat.formatDMMLatitude(latitude);
		formattable.format(s, "", flags);
	}

	@Override
	public void formatLongitude(final Formattable formattable,
			final double longitude, final int flags) {
		final CharSequence s = angleFormat.formatDMMLongitude(longitude);
		formattable.format(s, "", flags);
	}

	@Override
	public void formatPosition(final Formattable formattable,
			final Location location, final int flags) {
		String s;
		if (location == null || Locations.isFake(location)) {
			s = Formattable.UNDEFINED;
		} else {
			// The datum lookup and projection setup sit outside the try, so exceptions from these
			// lines are not caught by the handler below.
			final com.lanlenex.ninja.Runtime runtime = com.lanlenex.ninja.Runtime
					.getRuntime();
			final Datum datum = Datum.fromCode((String) runtime.find("datum")
					.evaluate());
			final UTM utmProjection = new UTM(datum.ellipsoid(), (byte) 0);
			try {
				final GeodeticCoordinates geo = GeodeticCoordinates
						.fromDegrees(location.getLongitude(),
								location.getLatitude());
				final GeodeticCoordinates shifted = Datums
						.geodeticDatumShift(Datum.WGS84, geo, datum);
				final UTMCoordinates utm = utmProjection
						.convertFromGeodetic(shifted);
				final char h;
				// '+' marks the northern hemisphere, and '-' marks any other.
				if (utm.getHemisphere() == Hemisphere.NORTH) {
					h = '+';
				} else {
					h = '-';
				}
				// Easting and northing are truncated to whole numbers; for example, zone 32 north
				// with easting 500123.9 and northing 5700456.2 gives "32+ 500123 5700456", and
				// FLAG_WRAP moves the northing to a new line.
				if ((flags & Formattable.FLAG_WRAP) == 0) {
					s = String.valueOf(utm.getZone()) + h + " "
							+ String.valueOf((int) utm.getEasting()) + " "
							+ String.valueOf((int) utm.getNorthing());
				} else {
					s = String.valueOf(utm.getZone()) + h + " "
							+ String.valueOf((int) utm.getEasting()) + "\n"
							+ String.valueOf((int) utm.getNorthing());
				}
			} catch (final CoordinateConversionException e) {
				// A conversion failure shows the exception's localized message instead of
				// coordinates.
				s = e.getLocalizedMessage();
			}
		}
		formattable.format(s, "", flags);
	}

}
