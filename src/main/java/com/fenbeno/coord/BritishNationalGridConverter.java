package com.fenbeno.coord;

import com.fenbeno.coord.parameters.NamedOffset;
import com.fenbeno.coord.tuples.BritishGridReference;
import com.fenbeno.coord.tuples.CoordinateType;
import com.fenbeno.coord.tuples.GeodeticCoordinate;
import com.fenbeno.coord.tuples.ProjectedPoint;

/**
 * This class can be used to convert between British grid reference and geodetic
 * coordinates.
 */
@SuppressWarnings("UnusedDeclaration")
public class BritishNationalGridConverter extends CoordinateConverter<BritishGridReference> {
    // 61.5 degrees
    private static final double MAX_LATITUDE = 1.0733774899765127;
    // 49.5 degrees
    private static final double MIN_LATITUDE = 0.8639379797371932;
    // 3.5 degrees
    private static final double MAX_LONGITUDE = 0.061086523819801536;
    // -10 degrees
    private static final double MIN_LONGITUDE = -0.17453292519943295;
    /**
     * Index k locates a 500 km square. k / 2 is the row counted north from the false origin and k
     * % 2 is the column (0 west, 1 east). So S and T share the southern row, and H and J share the
     * northern one.
     */
    private static final String MAJOR_GRID_LETTERS = "STNOHJ";
    /**
     * This is a 5 x 5 letter grid in row-major order, starting at the south-west corner. index / 5
     * is the row counting north and index % 5 is the column counting east. There is no I.
     * toGridReference uses it for both letters; toProjected uses it for the second letter only.
     */
    private static final String MINOR_GRID_LETTERS = "VWXYZQRSTULMNOPFGHJKABCDE";
    private static final Ellipsoid ELLIPSOID = Ellipsoid.AIRY_1830;
    /**
     * Constant for the latitude of the origin of this projection and also of
     * the National Grid (49 degrees).
     */
    private static final double ORIGIN_LATITUDE = 0.8552113334772214;

    /**
     * Constant for the longitude of the origin of this projection and also of
     * the National Grid (-2 degrees).
     */
    private static final double ORIGIN_LONGITUDE = -0.03490658503988659;

    /**
     * Constant for the Northing of the origin of this projection British
     * National Grid.
     */
    private static final double FALSE_NORTHING = -100000.;

    /**
     * Constant for the Easting of the origin of this projection and also of the
     * National Grid.
     */
    private static final double FALSE_EASTING = 400000.;

    /**
     * As defined for this projection.
     */
    private static final double SCALE_FACTOR = 0.9996012717;

    /**
     * Max easting for British National Grid
     */
    private static final double MAX_EASTING = 759961;

    /**
     * Max northing for British National Grid
     */
    private static final double MAX_NORTHING = 1257875;

    /**
     * Min easting for British National Grid
     */
    private static final double MIN_EASTING = -133134;

    /**
     * Min northing for British National Grid
     */
    private static final double MIN_NORTHING = -14829;

    /**
     * Instance of projection used by converter.
     */
    private final TransverseMercator projection = new TransverseMercator(semiMajorAxis, flattening,
            ORIGIN_LONGITUDE, ORIGIN_LATITUDE, FALSE_EASTING, FALSE_NORTHING, SCALE_FACTOR);

    /**
     * Create a BNG converter using the semi-major axis and flattening of the
     * Airy 1830 ellipsoid.
     */
    public BritishNationalGridConverter() {
        // The semi-major axis matches Ellipsoid.AIRY_1830, and the flattening is 1 / 299.3249646.
        // The projection field initializer runs only after this call returns, so the projection is
        // built with these values.
        super(6377563.396, 0.0033408506414970775);
    }

    /**
     * Parses the grid reference into the the letters and digits. The parsed
     * result is stored in a structure.
     *
     * @param gridRef the grid reference string.
     * @return the components.
     */
    private GridReferenceParts parseGridReference(final String gridRef) {
        // Accepted form: optional leading whitespace, then exactly two letters in either case
        // (stored upper-cased), then optional whitespace. After that comes an even number of
        // digits, up to 10, with no spaces between them, and at most one trailing whitespace
        // character. "tq 30008000" parses, but "TQ 3000 8000" fails with "Unexpected character". A
        // null string fails at length().
        final GridReferenceParts parts = new GridReferenceParts();
        int i = 0;
        int len = gridRef.length();

        // skip whitespace
        while (i < len && Character.isWhitespace(gridRef.charAt(i))) {
            ++i;
        }

        // look for letters
        int j = i;
        while (j < len && Character.isLetter(gridRef.charAt(j))) {
            ++j;
        }

        final int numOfLetters = j - i;
        // This also rejects an empty or blank string and references that begin with digits.
        if (numOfLetters != 2) {
            throw new CoordinateConversionException("Invalid British National Grid String: Unrecognized grid square");
        }

        // take first and second letters
        parts.setLetter(0, gridRef.charAt(i));
        parts.setLetter(1, gridRef.charAt(i + 1));
        // Squares with no grid coverage are rejected before any digits are read.
        if (isInvalidSquare(parts.letters[0], parts.letters[1])) {
            throw new CoordinateConversionException("Invalid British National Grid String: Grid square out of area");
        }

        // skip whitespace
        while (j < len && Character.isWhitespace(gridRef.charAt(j))) {
            ++j;
        }

        // skip whitespace at the end
        if (Character.isWhitespace(gridRef.charAt(len - 1))) {
            --len;
        }

        i = j;
        while (i < len) {
            if (!Character.isDigit(gridRef.charAt(i))) {
                throw new CoordinateConversionException("Invalid British National Grid String: Unexpected character");
            }

            ++i;
        }

        final int numOfDigits = i - j;
        // Ten digits give 1 m resolution on each axis (5 + 5).
        if (numOfDigits > 10) {
            throw new CoordinateConversionException("Invalid British National Grid String: Too many digits");
        }

        if (numOfDigits % 2 != 0) {
            throw new CoordinateConversionException("Invalid British National Grid String: Number of digits not even");
        }

        // digitCount is the number of digits per axis. The first half is the easting and the
        // second half the northing, each scaled to metres within the 100 km square. For example,
        // "TQ123456" gives 3 digits per axis and a factor of 100, so easting 12300 and northing
        // 45600.
        parts.digitCount = numOfDigits / 2;
        if (parts.digitCount > 0) {
            final String digits = gridRef.substring(j, j + parts.digitCount);
            final int easting = Integer.parseInt(digits);
            final String digits2 = gridRef.substring(j + parts.digitCount, len);
            final int northing = Integer.parseInt(digits2);
            final double factor = Math.pow(10, 5 - parts.digitCount);
            parts.easting = easting * factor;
            parts.northing = northing * factor;
        } else {
            // A reference of letters only, such as "TQ", refers to the south-west corner of the
            // square.
            parts.easting = 0;
            parts.northing = 0;
        }

        return parts;
    }

    /**
     * Determine if the grid reference represents a position outside the valid
     * area of the grid.
     *
     * @param firstLetter  first letter of reference
     * @param secondLetter second letter or reference
     * @return false if the combination is valid, true otherwise
     */
    boolean isInvalidSquare(final char firstLetter, final char secondLetter) {
        //noinspection SimplifiableIfStatement
        switch (firstLetter) {
            // Only the first letters S, T, N, O, H and J can be valid. Every other first letter,
            // including lower-case ones, falls to default and is rejected. The second-letter lists
            // mark 100 km squares outside the grid's valid area.
            case 'S':
                if (secondLetter == 'A' || secondLetter == 'F' || secondLetter == 'L') {
                    return true;
                }
                break;
            case 'T':
                if (secondLetter == 'D' || secondLetter == 'E' || secondLetter == 'J' || secondLetter == 'K' || secondLetter == 'O' || secondLetter == 'P'
                        || secondLetter == 'T' || secondLetter == 'U' || secondLetter == 'X' || secondLetter == 'Y' || secondLetter == 'Z') {
                    return true;
                }
                break;
            case 'O':
                if (secondLetter == 'J' || secondLetter == 'K' || secondLetter == 'O' || secondLetter == 'P' || secondLetter == 'T' || secondLetter == 'U'
                        || secondLetter == 'Y' || secondLetter == 'Z' || secondLetter == 'C' || secondLetter == 'D' || secondLetter == 'E') {
                    return true;
                }
                break;
            case 'N':
                if (secondLetter == 'V') {
                    return true;
                }
                break;
            case 'J':
                // For J, only L, M, Q, R, V and W are accepted.
                if (secondLetter != 'L' && secondLetter != 'M' && secondLetter != 'Q' && secondLetter != 'R' && secondLetter != 'V' && secondLetter != 'W') {
                    return true;
                }
                break;
            case 'H':
                // For H, every second letter from A to K is rejected.
                if (secondLetter < 'L') {
                    return true;
                }
                break;
            default:
                return true;
        }

        return false;
    }

    /**
     * Convert a geodetic coordinate into a 5-digit British Grid reference (1m
     * resolution).
     *
     * @param coordinate the geodetic coordinate to be converted.
     * @return the grid reference.
     * @throws CoordinateConversionException if the coordinate could not be converted.
     */
    @Override
    public BritishGridReference encode(final GeodeticCoordinate coordinate) {
        return encodeWithDigits(coordinate, 5);
    }

    /**
     * Convert a geodetic coordinate into a British Grid reference. Note: the
     * grid reference can have between 0 digits (100km resolution) and 5 digits
     * (1m resolution).
     *
     * @param coordinate the geodetic coordinate to be converted.
     * @param digits     the number of digits to use for the grid reference - between 0
     *                   and 5 (100km resolution and 1m resolution respectively).
     * @return the grid reference.
     * @throws CoordinateConversionException if coordinate could not be converted.
     */
    public BritishGridReference encodeWithDigits(final GeodeticCoordinate coordinate, final long digits) {
        // Latitude and longitude are in radians, checked against 49.5° to 61.5° and -10° to 3.5°.
        // Both checks run before throwing, so one exception can report both problems.
        final ErrorCollector collector = new ErrorCollector();
        double longitude = coordinate.getLongitude();
        double latitude = coordinate.getLatitude();
        if (latitude < MIN_LATITUDE || latitude > MAX_LATITUDE) {
            collector.appendFormatted("%s: Must be between %f and %f", "Latitude out of range",
                    Math.toDegrees(MIN_LATITUDE), Math.toDegrees(MAX_LATITUDE));
        }

        if (longitude < MIN_LONGITUDE || longitude > MAX_LONGITUDE) {
            collector.appendFormatted("%s: Must be between %f and %f", "Longitude out of range",
                    Math.toDegrees(MIN_LONGITUDE), Math.toDegrees(MAX_LONGITUDE));
        }

        collector.throwIfAny();

        final var point = projection.encode(coordinate);

        double easting = point.getEasting();
        double northing = point.getNorthing();

        // fix for easting or northing being slightly negative.
        if (easting < 0 && easting > -2) {
            point.setEasting(0);
        }

        if (northing < 0 && northing > -2) {
            point.setNorthing(0);
        }

        // These are re-read because the clamps above change point, not the local copies.
        easting = point.getEasting();
        northing = point.getNorthing();

        if (easting < MIN_EASTING || easting > MAX_EASTING) {
            throw new CoordinateConversionException("Coordinates are outside valid area");
        }

        if (northing < MIN_NORTHING || northing > MAX_NORTHING) {
            throw new CoordinateConversionException("Coordinates are outside valid area");
        }

        return toGridReference(point, digits);
    }

    /**
     * Convert a projected point into a British Grid reference. Note: the
     * grid reference can have between 0 digits (100km resolution) and 5 digits
     * (1m resolution).
     *
     * @param point  the projected point to be converted
     * @param digits the number of digits to use for the grid reference
     */
    BritishGridReference toGridReference(final ProjectedPoint point, final long digits) {
        final double easting = point.getEasting();
        final double northing = point.getNorthing();

        String errorReason = "";
        if (easting < MIN_EASTING || easting > MAX_EASTING) {
            errorReason += "Easting/X out of range";
        }

        if (northing < MIN_NORTHING || northing > MAX_NORTHING) {
            errorReason += "Northing/Y out of range";
        }

        if (errorReason.length() > 0) {
            throw new CoordinateConversionException(errorReason);
        }

        // Rounding happens before the square is chosen, so an easting of 499999.6 becomes 500000
        // and falls in the next 500 km column.
        final int eInt = roundHalfEven(easting);
        final int nInt = roundHalfEven(northing);

        // The shift places the S square (E and N from 0 to 499999) on row 1, column 2 of the
        // letter grid, which is index 7 = 'S'. Within the range bounds, e2 is at least 866866 and
        // n2 at least 485171. Both are therefore positive, and integer division acts as floor.
        final int e2 = eInt + 1000000;
        final int n2 = nInt + 500000;

        final int majorColumn = e2 / 500000;
        // The row is multiplied by 5 because the letter string is row-major with 5 letters per
        // row.
        final int majorRow = n2 / 500000 * 5;
        // Example: E 530000, N 180000 gives e2 1530000 and n2 680000, so column 3, row 1 and k = 8
        // = 'T'. Then e3 30000 and n3 180000 give l = 5 = 'Q', with 30000 and 80000 left over.
        final int k = majorRow + majorColumn;
        String eaNo;
        if (k >= 0 && k < 25) {
            final char c1 = MINOR_GRID_LETTERS.charAt(k);
            final int e3 = e2 % 500000;
            final int n3 = n2 % 500000;
            final int minorColumn = e3 / 100000;
            final int minorRow = n3 / 100000 * 5;
            final int l = minorRow + minorColumn;
            if (l >= 0 && l < 25) {
                final char c2 = MINOR_GRID_LETTERS.charAt(l);
                final char[] letters = new char[]{c1, c2};

                if (isInvalidSquare(letters[0], letters[1])) {
                    throw new CoordinateConversionException("Coordinates are outside valid area");
                }

                // e3 % 100000 and n3 % 100000 are the metres inside the 100 km square.
                eaNo = formatReference(letters, e3 % 100000, n3 % 100000, digits);
            } else {
                if (minorColumn >= 25L - minorRow || minorColumn < -minorRow) {
                    throw new CoordinateConversionException("Easting/X out of range");
                }
                if (minorRow >= 25 - minorColumn || minorRow < -minorColumn) {
                    throw new CoordinateConversionException("Northing/Y out of range");
                }

                eaNo = null;
            }
        } else {
            if (majorColumn >= 25L - majorRow || majorColumn < -majorRow) {
                throw new CoordinateConversionException("Easting/X out of range");
            }
            if (majorRow >= 25 - majorColumn || majorRow < -majorColumn) {
                throw new CoordinateConversionException("Northing/Y out of range");
            }

            // no need for the reference if out of range
            eaNo = null;
        }

        return new BritishGridReference(eaNo);
    }

    /**
     * Convert a British Grid Reference into a geodetic coordinate.
     *
     * @param bg the grid reference.
     * @return the converted geodetic coordinate.
     * @throws CoordinateConversionException if the conversion fails.
     */
    @Override
    public GeodeticCoordinate decode(final BritishGridReference bg) {
        // Bounds are checked on the projected point before inverse projection, and on the
        // resulting latitude and longitude after it. The two boxes do not cover the same area.
        final var proj = toProjected(bg);
        final double easting = proj.getEasting();
        final double northing = proj.getNorthing();

        if (easting < MIN_EASTING || easting > MAX_EASTING) {
            throw new CoordinateConversionException("Coordinates are outside valid area");
        }

        if (northing < MIN_NORTHING || northing > MAX_NORTHING) {
            throw new CoordinateConversionException("Coordinates are outside valid area");
        }

        final var coordinate = projection.decode(proj);
        final double latitude = coordinate.getLatitude();
        final double longitude = coordinate.getLongitude();
        if (latitude < MIN_LATITUDE || latitude > MAX_LATITUDE) {
            throw new CoordinateConversionException("Coordinates are outside valid area");
        }

        if (longitude < MIN_LONGITUDE || longitude > MAX_LONGITUDE) {
            throw new CoordinateConversionException("Coordinates are outside valid area");
        }

        return coordinate;
    }

    /**
     * @param bg grid reference
     * @return projected point
     */
    ProjectedPoint toProjected(final BritishGridReference bg) {
        // This reverses toGridReference's lettering. For "TQ30008000", T is index 1 in
        // MAJOR_GRID_LETTERS, giving e2 500000 and n2 0. Q is index 5, adding 0 east and 100000
        // north. The digits add 30000 and 80000, giving E 530000, N 180000.
        final GridReferenceParts parts = parseGridReference(bg.getReference());
        final int k = letterIndex(parts.letters[0], MAJOR_GRID_LETTERS);

        final int n2 = k / 2 * 500000;
        final int e2 = k % 2 * 500000;

        // parseGridReference only guarantees a first letter of S, T, N, O, H or J. A second letter
        // such as I, or a non-Latin letter, can pass isInvalidSquare and is rejected here.
        final int l = letterIndex(parts.letters[1], MINOR_GRID_LETTERS);
        final int n = n2 + l / 5 * 100000;
        final int e = e2 + l % 5 * 100000;

        final double e4 = parts.easting + e;
        final double n4 = parts.northing + n;

        return new ProjectedPoint(CoordinateType.transverseMercator, e4, n4);
    }

    int letterIndex(final char letter, final String letters) {
        final int index = letters.indexOf(letter);

        if (index < 0) {
            throw new CoordinateConversionException("Invalid British National Grid String");
        }

        return index;
    }

    /**
     * The code is "AA", taken from Ellipsoid.AIRY_1830.
     */
    NamedOffset getParameters() {
        return new NamedOffset(semiMajorAxis, flattening, ELLIPSOID.getCode());
    }

    /**
     * Format parts into a string.
     *
     * @param letters  letters.
     * @param eastings easting digits.
     * @param northings northing digits.
     * @param digits   number of digits per coordinate.
     * @return formatted string.
     */
    String formatReference(final char[] letters, final long eastings, final long northings, final long digits) {
        final StringBuilder s = new StringBuilder();
        for (int i = 0; i < letters.length; i++) {
            s.append(letters[i]);
        }

        // div converts metres into units of the requested resolution, and max is the first value
        // that no longer fits in that many digits. With digits 3, 99960 m / 100 rounds to 1000,
        // which is clamped to 999 so the field stays three digits wide and inside the square.
        // Offsets 30000 and 80000 with digits 3 give "TQ300800".
        final double div = Math.pow(10, 5.0 - digits);
        final double max = Math.pow(10, digits);

        long east = roundHalfEven(eastings / div);
        if (east == max) {
            east--;
        }
        if (digits == 0 && east == 1) {
            east = 0;
        }

        final String eastString = digits > 0 ? String.format("%0" + digits + "d", east) : "";

        s.append(eastString);

        long north = roundHalfEven(northings / div);
        if (north == max) {
            north--;
        }
        if (digits == 0 && north == 1) {
            north = 0;
        }

        final String northString = digits > 0 ? String.format("%0" + digits + "d", north) : "";
        s.append(northString);

        return s.toString();
    }

    /**
     * Banker's Rounding
     *
     * @param coord the value to round
     * @return the coordinate rounded to an int
     */
    int roundHalfEven(final double coord) {
        // Ties go to the even neighbour: 2.5 gives 2, 3.5 gives 4, and 2.6 gives 3. The cast
        // truncates toward zero, so a negative input has a negative fraction and the result is
        // also truncated toward zero: -1.7 gives -1.
        final int cInt = (int) coord;
        final double diff = coord - cInt;
        int roundedEasting;
        if (diff > 0.5 || (diff == 0.5 && cInt % 2 == 1)) {
            roundedEasting = cInt + 1;
        } else {
            roundedEasting = cInt;
        }
        return roundedEasting;
    }

    /**
     * Holds the parsed pieces of a reference: upper-case letters, metre offsets inside the 100 km
     * square, and digitCount per axis.
     */
    protected static class GridReferenceParts {
        byte unusedByte;
        char[] letters = new char[2];
        double easting;
        double northing;
        int digitCount;

        public void setLetter(final int index, final char letter) {
            // Upper-casing lets lower-case input pass isInvalidSquare and letterIndex, which only
            // match upper-case letters.
            letters[index] = Character.toUpperCase(letter);
        }
    }
}
