package com.fenbeno.coord;

import com.fenbeno.coord.tuples.CoordinateTuple;
import com.fenbeno.coord.tuples.GeodeticCoordinate;

/**
 * <p>
 * The CoordinateConverter class is the base class for all other geographic
 * coordinate converters supported.
 * </p>
 *
 * @param <T> The type of coordinate tuple that is supported by this converter.
 */
public abstract class CoordinateConverter<T extends CoordinateTuple> {
	/**
	 * Semi-major axis of the current ellipsoid as set from the currently used
	 * spheroid.
	 */
	protected double semiMajorAxis;

	/**
	 * Flattening of the current ellipsoid as set from the currently used
	 * spheroid.
	 */
	protected double flattening;

	/**
	 * Creates a converter without ellipsoid parameters.
	 */
	protected CoordinateConverter() {
	}

	/**
	 * Create converter using spheroid information.
	 *
	 * @param semiMajorAxis semi major axis
	 * @param flattening    flattening
	 */
	protected CoordinateConverter(final double semiMajorAxis, final double flattening) {
		// These are set before any subclass field initializer runs, so a subclass can build its
		// projection from them in a field initializer. The no-argument constructor leaves both at
		// 0.0.
		this.semiMajorAxis = semiMajorAxis;
		this.flattening = flattening;
	}

	/**
	 * Convert from geodetic coordinates to the coordinate type supported by this
	 * converter.
	 * 
	 * @param tuple geodetic coordinate tuple
	 * @return a coordinate in the target coordinate system
	 */
	public abstract T encode(GeodeticCoordinate tuple);

	/**
	 * Convert to geodetic coordinates from the coordinate type supported by this
	 * converter.
	 * 
	 * @param tuple coordinate in the target coordinate system
	 * @return a geodetic coordinate
	 */
	public abstract GeodeticCoordinate decode(T tuple);
}
