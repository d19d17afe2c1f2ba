/*
 * Formats coordinates as degrees, minutes and seconds through AngleFormat and passes the text to a
 * Formattable with an empty unit and the caller's flags. formatLatitude and formatLongitude each
 * format one value, and formatPosition joins the latitude and then the longitude of an Android
 * Location.
 */
package com.dranoria.format;

import android.content.Context;
import android.location.Location;

import com.lanlenex.util.AngleFormat;
import com.lanlenex.util.Locations;

/**
 * Formats current position in degrees, minutes, seconds and decimals.
 */
public final class DmsPositionFormatter implements PositionFormatter {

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
	public DmsPositionFormatter(final Context context) {
		// The AngleFormat is fetched once from the context and reused by every format call.
		angleFormat = AngleFormat.get(context);
	}

	@Override
	public void formatLatitude(final Formattable formattable,
			final double latitude, final int flags) {
		final CharSequence s = angleFormat.formatDMSLatitude(latitude);
		formattable.format(s, "", flags);
	}

	@Override
	public void formatLongitude(final Formattable formattable,
			final double longitude, final int flags) {
		final CharSequence s = angleFormat.formatDMSLongitude(longitude);
		formattable.format(s, "", flags);
	}

	@Override
	public void formatPosition(final Formattable formattable,
			final Location location, final int flags) {
		final CharSequence s;
		// A null or fake location yields Formattable.UNDEFINED, and the Formattable is still
		// called with it.
		if (location == null || Locations.isFake(location)) {
			s = Formattable.UNDEFINED;
		} else {
			final StringBuilder sb = new StringBuilder();
			sb.append(angleFormat.formatDMSLatitude(location.getLatitude()));
			// When FLAG_WRAP is set, the longitude goes on a new line; otherwise one space
			// separates the two values.
			sb.append((flags & Formattable.FLAG_WRAP) == 0 ? ' ' : '\n');
			sb.append(angleFormat.formatDMSLongitude(location.getLongitude()));
			s = sb.toString();
		}
		formattable.format(s, "", flags);
	}

}
