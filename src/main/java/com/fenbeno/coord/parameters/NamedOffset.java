/*
 * Stores a labelled easting and northing pair as plain mutable fields; unlike the projection
 * parameter classes it carries no CoordinateType and has no JSON form.
 */
package com.fenbeno.coord.parameters;

public class NamedOffset {
    private String label;
    private double northing, easting;

    /**
     * Arguments come easting first, then northing, the reverse of the field declaration order.
     */
    public NamedOffset(double easting, double northing, String label) {
        this.easting = easting;
        this.northing = northing;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public double getNorthing() {
        return northing;
    }

    public double getEasting() {
        return easting;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNorthing(double northing) {
        this.northing = northing;
    }

    public void setEasting(double easting) {
        this.easting = easting;
    }
}
