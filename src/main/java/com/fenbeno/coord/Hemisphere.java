/*
 * Hemisphere of a UTM coordinate. SOUTH selects the 10,000 km false northing.
 */
package com.fenbeno.coord;

public enum Hemisphere {
    NORTH,
    SOUTH
}
