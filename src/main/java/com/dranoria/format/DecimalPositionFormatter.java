package com.dranoria.format;

import android.content.Context;
import android.location.Location;

import com.lanlenex.util.AngleFormat;
import com.lanlenex.util.Locations;

/**
 * Formats current position in decimals depending on the locale setting (e.g.
 * {@code 13.12345} or {@code 13,12345}).
 */
public final class DecimalPositionFormatter implements PositionFormatter {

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
	public DecimalPositionFormatter(final Context context) {
		angleFormat = AngleFormat.get(context);
	}

	@Override
	public void formatLatitude(final Formattable formattable,
			final double latitude, final int flags) {
		// The single coordinate gets an empty unit, so nothing is appended after it.
		final CharSequence s = angleFormat.formatDecimalLatitude(latitude);
		formattable.format(s, "", flags);
	}

	@Override
	public void formatLongitude(final Formattable formattable,
			final double longitude, final int flags) {
		final CharSequence s = angleFormat.formatDecimalLongitude(longitude);
		formattable.format(s, "", flags);
	}

	@Override
	public void formatPosition(final Formattable formattable,
			final Location location, final int flags) {
		final CharSequence s;
		// A missing or fake location shows Formattable.UNDEFINED instead of coordinates.
		if (location == null || Locations.isFake(location)) {
			s = Formattable.UNDEFINED;
		} else {
			final StringBuilder sb = new StringBuilder();
			sb.append(angleFormat.formatDecimalLatitude(location.getLatitude()));
			// FLAG_WRAP puts the longitude on its own line; otherwise a single space separates the
			// two.
			sb.append((flags & Formattable.FLAG_WRAP) == 0 ? ' ' : '\n');
			sb.append(angleFormat.formatDecimalLongitude(location
					.getLongitude()));
			s = sb.toString();
		}
		// The unit is empty rather than null, so the text stands alone.
		formattable.format(s, "", flags);
	}

}
