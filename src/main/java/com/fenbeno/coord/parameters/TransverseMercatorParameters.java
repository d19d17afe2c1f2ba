/*
 * Holds five values, central meridian, origin latitude, scale factor, false easting and false
 * northing, and round-trips them through JSON. fromJson builds an instance with the private
 * constructor and runs readFrom, which first lets the base class read "type" and then reads five
 * numeric keys. toValue writes the same keys after the base "type", so an object it writes can be
 * read back by fromJson.
 */
package com.fenbeno.coord.parameters;

import com.fenbeno.coord.tuples.CoordinateType;
import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonObject;

public class TransverseMercatorParameters extends ProjectionParameters {
    private double centralMeridian;
    private double originLatitude;
    private double scaleFactor;
    private double falseEasting;
    private double falseNorthing;

    /**
     * Leaves the type null; only fromJson uses it, and readFrom sets the type from JSON right
     * after.
     */
    private TransverseMercatorParameters() {
    }

    public static TransverseMercatorParameters fromJson(JsonElement json) {
        final TransverseMercatorParameters parameters = new TransverseMercatorParameters();
        parameters.readFrom(json);
        return parameters;
    }

    /**
     * Starts from the base object holding "type" and adds the five values under the key names
     * readFrom expects; for example, a scale factor of 0.9996 is written as "scaleFactor": 0.9996.
     */
    @Override
    public JsonElement toValue() {
        final JsonObject object = super.toValue().asObject();
        object.putValue("centralMeridian", centralMeridian);
        object.putValue("originLatitude", originLatitude);
        object.putValue("scaleFactor", scaleFactor);
        object.putValue("falseEasting", falseEasting);
        object.putValue("falseNorthing", falseNorthing);
        return object;
    }

    @Override
    protected void readFrom(JsonElement json) {
        // Runs first so the type comes from the same object; without it type would stay null and
        // the type.getCode() call in toValue would fail.
        super.readFrom(json);
        final JsonObject object = json.asObject();
        this.centralMeridian = object.get("centralMeridian").asDouble();
        this.originLatitude = object.get("originLatitude").asDouble();
        this.scaleFactor = object.get("scaleFactor").asDouble();
        this.falseEasting = object.get("falseEasting").asDouble();
        this.falseNorthing = object.get("falseNorthing").asDouble();
    }

    public double getCentralMeridian() {
        return centralMeridian;
    }

    public double getFalseEasting() {
        return falseEasting;
    }

    public double getFalseNorthing() {
        return falseNorthing;
    }

    public double getOriginLatitude() {
        return originLatitude;
    }

    public double getScaleFactor() {
        return scaleFactor;
    }

    public void setCentralMeridian(double centralMeridian) {
        this.centralMeridian = centralMeridian;
    }

    public void setFalseEasting(double falseEasting) {
        this.falseEasting = falseEasting;
    }

    public void setFalseNorthing(double falseNorthing) {
        this.falseNorthing = falseNorthing;
    }

    public void setOriginLatitude(double originLatitude) {
        this.originLatitude = originLatitude;
    }

    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * Keeps every numeric value at 0.0, so scaleFactor is zero until set.
     */
    public TransverseMercatorParameters(CoordinateType type) {
        super(type);
    }

    public TransverseMercatorParameters(CoordinateType type, double centralMeridian, double originLatitude, double scaleFactor,
                                        double falseEasting, double falseNorthing) {
        super(type);
        this.centralMeridian = centralMeridian;
        this.originLatitude = originLatitude;
        this.scaleFactor = scaleFactor;
        this.falseEasting = falseEasting;
        this.falseNorthing = falseNorthing;
    }
}
