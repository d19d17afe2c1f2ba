/*
 * Formats a location as a British National Grid reference; a lone latitude or longitude is shown
 * as degrees and decimal minutes. formatPosition builds geodetic coordinates from the fix, shifts
 * them from WGS84 into the datum named by the runtime's "datum" entry, converts them with a
 * BritishNationalGrid projection and passes the resulting string to the Formattable with an empty
 * unit. FLAG_WRAP does not change the output.
 */
package com.dranoria.format;

import android.content.Context;
import android.location.Location;

import com.fenbeno.coord.BritishNationalGrid;
import com.fenbeno.coord.CoordinateConversionException;
import com.fenbeno.coord.Datum;
import com.fenbeno.coord.Datums;
import com.fenbeno.coord.tuples.BNGCoordinates;
import com.fenbeno.coord.tuples.GeodeticCoordinates;
import com.lanlenex.util.AngleFormat;
import com.lanlenex.util.Locations;

/**
 * Formats positions as British National Grid coordinates.
 */
public final class OSGBPositionFormatter implements PositionFormatter {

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
	public OSGBPositionFormatter(final Context context) {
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
		// A null or fake location shows Formattable.UNDEFINED and skips the conversion.
		if (location == null || Locations.isFake(location)) {
			s = Formattable.UNDEFINED;
		} else {
			try {
				// fromDegrees takes the longitude first, then the latitude.
				final GeodeticCoordinates pos = GeodeticCoordinates
						.fromDegrees(location.getLongitude(),
								location.getLatitude());
				// The datum is read on every call, so a changed setting applies to the next
				// formatted position.
				final com.lanlenex.ninja.Runtime runtime = com.lanlenex.ninja.Runtime
						.getRuntime();
				final Datum datum = Datum
						.fromCode((String) runtime.find("datum").evaluate());
				final GeodeticCoordinates shifted = Datums
						.geodeticDatumShift(Datum.WGS84, pos, datum);
				final BritishNationalGrid mProjection = new BritishNationalGrid();
				final BNGCoordinates coords = mProjection.convertFromGeodetic(
						shifted, 5L);
				s = coords.bngString();
			} catch (final CoordinateConversionException e) {
				// On a CoordinateConversionException, the exception's localized message is
				// displayed in place of the grid reference.
				s = e.getLocalizedMessage();
			}
		}
		formattable.format(s, "", flags);
	}

}
