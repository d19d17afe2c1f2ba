/*
 * Formats a location as an MGRS grid string in the datum named by the runtime's "datum" entry; a
 * lone latitude or longitude is shown as degrees and decimal minutes instead. Each formatPosition
 * call reads the datum, shifts the fix from WGS84 into it, projects it with an MGRS projection on
 * that datum's ellipsoid and hands the string to the Formattable with an empty unit. FLAG_WRAP has
 * no effect on the grid string.
 */
package com.dranoria.format;

import android.content.Context;
import android.location.Location;

import com.fenbeno.coord.CoordinateConversionException;
import com.fenbeno.coord.Datum;
import com.fenbeno.coord.Datums;
import com.fenbeno.coord.MGRS;
import com.fenbeno.coord.tuples.GeodeticCoordinates;
import com.fenbeno.coord.tuples.MGRSorUSNGCoordinates;
import com.lanlenex.util.AngleFormat;
import com.lanlenex.util.Locations;

/**
 * Formats positions as MGRS strings.
 */
public final class MGRSPositionFormatter implements PositionFormatter {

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
	public MGRSPositionFormatter(final Context context) {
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
		// A null or fake location yields Formattable.UNDEFINED without any projection.
		if (location == null || Locations.isFake(location)) {
			s = Formattable.UNDEFINED;
		} else {
			try {
				// The datum is read on every call, so changing the runtime setting affects the
				// next formatted position.
				final com.lanlenex.ninja.Runtime runtime = com.lanlenex.ninja.Runtime
						.getRuntime();
				final Datum datum = Datum
						.fromCode((String) runtime.find("datum").evaluate());
				final MGRS mgrsProjection = new MGRS(datum.ellipsoid(),
						datum.ellipsoid().getCode());
				GeodeticCoordinates geo = GeodeticCoordinates.fromDegrees(
						location.getLongitude(), location.getLatitude());
				geo = Datums.geodeticDatumShift(Datum.WGS84, geo, datum);
				MGRSorUSNGCoordinates mgrs;
				mgrs = mgrsProjection.convertFromGeodetic(geo);
				s = mgrs.getMgrsString();
			} catch (final CoordinateConversionException e) {
				// A failed conversion shows the exception's localized message in place of the grid
				// string.
				s = e.getLocalizedMessage();
			}
		}
		formattable.format(s, "", flags);
	}

}
