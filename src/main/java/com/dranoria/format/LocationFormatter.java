/*
 * Common interface for the coordinate styles; each method writes its text to the given Output at
 * the given level.
 */
package com.dranoria.format;

import android.location.Location;

/**
 * Describes the contract of formatting locations.
 */
public interface LocationFormatter {

    void formatLatitude(final Output output, final double latitude, final int level);

    void formatLongitude(final Output output, final double longitude, final int level);

    void formatLocation(final Output output, final Location location, final int level);

}
