/*
 * Mutable holder for a grid reference string and its Precision under a chosen coordinate type. The
 * constructors differ only in how many of these values they take, and each value left out falls
 * back to a default.
 */
package com.fenbeno.coord.tuples;

import com.fenbeno.coord.Precision;

public class MGRSorUSNGCoordinates extends CoordinateTuple {

    private Precision precision;
    private String mgrsString;

    /**
     * Defaults to the militaryGridReferenceSystem type, tenthOfSecond precision and a fixed
     * default reference string.
     */
    public MGRSorUSNGCoordinates() {
        super(CoordinateType.militaryGridReferenceSystem);
        this.precision = Precision.tenthOfSecond;
        this.mgrsString = "31NEA0000000000";
    }

    public MGRSorUSNGCoordinates(CoordinateType coordinateType) {
        super(coordinateType);
        this.precision = Precision.tenthOfSecond;
        this.mgrsString = "31NEA0000000000";
    }

    /**
     * Keeps tenthOfSecond as the precision and stores the reference string as given.
     */
    public MGRSorUSNGCoordinates(CoordinateType coordinateType, String MGRSString) {
        super(coordinateType);
        this.precision = Precision.tenthOfSecond;
        this.mgrsString = MGRSString;
    }

    public MGRSorUSNGCoordinates(CoordinateType coordinateType, String MGRSString, Precision precision) {
        super(coordinateType);
        this.precision = precision;
        this.mgrsString = MGRSString;
    }

    /**
     * Also sets the inherited warningMessage. The warning comes before the reference string in the
     * argument list, and because both are Strings, a call that swaps them still compiles.
     */
    public MGRSorUSNGCoordinates(CoordinateType coordinateType, String warningMessage, String MGRSString, Precision precision) {
        super(coordinateType);
        this.precision = precision;
        this.mgrsString = MGRSString;
        this.warningMessage = warningMessage;
    }

    public Precision getPrecision() {
        return this.precision;
    }

    public void setPrecision(Precision precision) {
        this.precision = precision;
    }

    public String getMgrsString() {
        return this.mgrsString;
    }

    public void setMgrsString(String MGRSString) {
        this.mgrsString = MGRSString;
    }

}
