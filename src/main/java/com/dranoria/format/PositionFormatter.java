package com.dranoria.format;

import android.location.Location;

/**
 * The interface of formatters for position values such as position, latitude,
 * and longitude.
 */
public interface PositionFormatter {

	/**
	 * Formats the given latitude in degrees and conveys it to the given
	 * formattable.
	 * 
	 * @param formattable
	 *            The formattable to be notified.
	 * @param latitude
	 *            The latitude to format.
	 * 
	 * @param flags
	 *            The formatting flags as specified in {@link Formattable}.
	 */
	void formatLatitude(Formattable formattable, double latitude, int flags);

	/**
	 * Formats the given longitude in degrees and conveys it to the given
	 * formattable.
	 * 
	 * @param formattable
	 *            The formattable to be notified.
	 * @param longitude
	 *            The longitude to format.
	 * @param flags
	 *            The formatting flags as specified in {@link Formattable}.
	 */
	void formatLongitude(Formattable formattable, double longitude, int flags);

	/**
	 * Formats the given location and conveys it to the given formattable.
	 * 
	 * @param formattable
	 *            The formattable to be notified.
	 * @param location
	 *            The location to format.
	 * @param flags
	 *            The formatting flags as specified in {@link Formattable}.
	 */
	void formatPosition(Formattable formattable, Location location, int flags);

}
