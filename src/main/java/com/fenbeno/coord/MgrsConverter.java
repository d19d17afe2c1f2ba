/*
 * Builds MGRS references on top of a UTM converter that has no zone override. The encode method
 * projects to UTM, then writes the zone, a latitude band letter, 100 km column and row letters,
 * and the five-digit easting and northing within that square. The decode method parses such a
 * string and rebuilds the full northing by picking the 2,000 km letter cycle that fits the band.
 * It then hands the result to the same UTM converter.
 */
package com.fenbeno.coord;

import com.fenbeno.coord.tuples.CoordinateType;
import com.fenbeno.coord.tuples.GeodeticCoordinate;
import com.fenbeno.coord.tuples.GridReference;
import com.fenbeno.coord.tuples.ZonedGridCoordinate;

import java.util.Locale;

/**
 * Converts between geodetic coordinates and Military Grid Reference System (MGRS) references
 * such as "33UXP0500044000", built on UTM.
 */
public class MgrsConverter extends CoordinateConverter<GridReference> {

    private static final String BANDS = "CDEFGHJKLMNPQRSTUVWX";
    /**
     * Column letter sets rotate with the zone: zones 1, 4, 7 and so on use the first set. A set's
     * letters stand for 100 km columns 1 to 8.
     */
    private static final String[] COLUMN_LETTERS = {"ABCDEFGH", "JKLMNPQR", "STUVWXYZ"};
    /**
     * Twenty row letters, so the lettering repeats every 2,000 km of northing.
     */
    private static final String ROW_LETTERS = "ABCDEFGHJKLMNPQRSTUV";

    private final CoordinateConverter2 utm;

    /**
     * Clarke 1866, Clarke 1880 and Bessel 1841 use the older row lettering, shifted by 10 rows.
     */
    private final int rowOffset;

    public MgrsConverter(Ellipsoid ellipsoid, String ellipsoidCode) {
        super(ellipsoid.getSemiMajorAxis(), ellipsoid.getFlattening());
        this.utm = new CoordinateConverter2(ellipsoid, (byte) 0);
        this.rowOffset = "CC".equals(ellipsoidCode) || "CD".equals(ellipsoidCode)
                || "BR".equals(ellipsoidCode) || "BN".equals(ellipsoidCode) ? 10 : 0;
    }

    @Override
    public GridReference encode(GeodeticCoordinate tuple) {
        final double latDeg = tuple.getLatitudeDegrees();
        // Stricter than the -80.5 to 84.5 that the UTM converter accepts.
        if (latDeg < -80 || latDeg > 84) {
            throw new CoordinateConversionException("Latitude out of range: Must be between -80 and 84");
        }
        final ZonedGridCoordinate z = utm.encode(tuple);
        final int zone = z.getZone();
        // The band is floor((lat + 80) / 8), so 52 degrees north gives 16, which is U. Latitudes
        // from 80 to 84 give 20, which is capped to 19 so that X covers 72 to 84.
        final int band = Math.min((int) Math.floor((latDeg + 80) / 8), BANDS.length() - 1);

        // Truncated to whole metres before being split into a 100 km square and a remainder.
        final long easting = (long) Math.floor(z.getEasting());
        final long northing = (long) Math.floor(z.getNorthing());
        final int column = (int) (easting / 100000);
        final String columns = COLUMN_LETTERS[(zone - 1) % 3];
        // A column of 0 means an easting below 100 km; a column above 8 means an easting of 900 km
        // or more.
        if (column < 1 || column > columns.length()) {
            throw new CoordinateConversionException("Easting out of range");
        }
        // Northing in 100 km units, modulo 20. Even zones start the lettering 5 rows later, and
        // rowOffset adds 10 more.
        final int row = (int) ((northing / 100000) % 20);
        final int rowIndex = (row + (zone % 2 == 0 ? 5 : 0) + rowOffset) % 20;

        // For example, zone 33 at 52 degrees north with easting 605000 and northing 5344000 gives
        // column 6 from set STUVWXYZ, which is X. The row is 53 mod 20 = 13, which is P. The
        // result is "33UXP0500044000". Zones below 10 are zero-padded, for example "04".
        final String reference = String.format(Locale.US, "%02d%c%c%c%05d%05d", zone, BANDS.charAt(band),
                columns.charAt(column - 1), ROW_LETTERS.charAt(rowIndex), easting % 100000,
                northing % 100000);
        return new GridReference(CoordinateType.militaryGridReferenceSystem, reference);
    }

    @Override
    public GeodeticCoordinate decode(GridReference tuple) {
        // Spaces anywhere are dropped and letters are upper-cased. Then up to two leading digits
        // are read as the zone.
        final String ref = tuple.getReference().replace(" ", "").toUpperCase(Locale.US);
        int i = 0;
        while (i < ref.length() && i < 2 && Character.isDigit(ref.charAt(i))) {
            i++;
        }
        // There must be a zone followed by at least the three letters.
        if (i == 0 || ref.length() < i + 3) {
            throw new CoordinateConversionException("Invalid MGRS string");
        }
        final int zone = Integer.parseInt(ref.substring(0, i));
        final int band = BANDS.indexOf(ref.charAt(i));
        // Using max(zone, 1) keeps the array index valid for zone 0, which is rejected just below.
        final String columns = COLUMN_LETTERS[(Math.max(zone, 1) - 1) % 3];
        final int column = columns.indexOf(ref.charAt(i + 1)) + 1;
        final int rowLetter = ROW_LETTERS.indexOf(ref.charAt(i + 2));
        if (zone < 1 || zone > 60 || band < 0 || column < 1 || rowLetter < 0) {
            throw new CoordinateConversionException("Invalid MGRS string");
        }
        final String digits = ref.substring(i + 3);
        // Allows 0 to 10 digits split evenly. For example, "0544" gives an easting of 05 and a
        // northing of 44 in 1 km units, that is 5000 m and 44000 m.
        if (digits.length() % 2 != 0 || digits.length() > 10) {
            throw new CoordinateConversionException("Invalid MGRS string: Number of digits not even");
        }
        for (int k = 0; k < digits.length(); k++) {
            if (!Character.isDigit(digits.charAt(k))) {
                throw new CoordinateConversionException("Invalid MGRS string: Unexpected character");
            }
        }
        final int half = digits.length() / 2;
        final double factor = Math.pow(10, 5 - half);
        // With no digits the point is the south-west corner of the square.
        final double e = half == 0 ? 0 : Integer.parseInt(digits.substring(0, half)) * factor;
        final double n = half == 0 ? 0 : Integer.parseInt(digits.substring(half)) * factor;

        // Band N and the bands after it are north.
        final Hemisphere hemisphere = band >= BANDS.indexOf('N') ? Hemisphere.NORTH : Hemisphere.SOUTH;
        // Undoes the even-zone shift and rowOffset. Adding 20 before the second % keeps the result
        // non-negative, because Java's % can return a negative value.
        final int row = ((rowLetter - (zone % 2 == 0 ? 5 : 0) - rowOffset) % 20 + 20) % 20;
        double northing = row * 100000.0 + n;

        // The letters repeat every 2000 km: the band's southern edge picks the cycle.
        final double bandSouth = Math.toRadians(-80 + 8 * band);
        // The northing of the band's south edge on the zone's central meridian, less 100 km of
        // slack. Whole 2,000 km cycles are added until the northing reaches it. For 33UXP the row
        // gives 1,344 km, band U starts near 5,317 km, and two steps give 5,344 km.
        final double minNorthing = utm.projectionFor(zone, hemisphere).encode(
                new GeodeticCoordinate(CoordinateType.geodetic, Math.toRadians(zone * 6 - 183), bandSouth))
                .getNorthing() - 100000;
        while (northing < minNorthing) {
            northing += 2000000;
        }
        // Column letter X, the 6th of its set, gives 600 km; adding e = 5000 gives an easting of
        // 605000.
        final double easting = column * 100000.0 + e;
        return utm.decode(new ZonedGridCoordinate(CoordinateType.universalTransverseMercator,
                (byte) zone, hemisphere, easting, northing));
    }
}
