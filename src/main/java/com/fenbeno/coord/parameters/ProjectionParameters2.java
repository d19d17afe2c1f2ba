/*
 * Holds the six numbers of a two-parallel Lambert conformal conic projection and carries them to
 * and from JSON. The fromJson method creates an empty instance and fills it with readFrom, which
 * first lets the base class read its own part. The toValue method likewise starts from the base
 * object and adds the same six keys that readFrom reads.
 */
package com.fenbeno.coord.parameters;

import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonObject;

/**
 * Parameters of a Lambert conformal conic projection with two standard parallels.
 */
public class ProjectionParameters2 extends ProjectionParameters {
    private double centralMeridian;
    private double originLatitude;
    private double standardParallel1;
    private double standardParallel2;
    private double falseEasting;
    private double falseNorthing;

    /**
     * Private, so instances come only from fromJson and are filled in straight away.
     */
    private ProjectionParameters2() {
    }

    public static ProjectionParameters2 fromJson(JsonElement json) {
        final ProjectionParameters2 parameters = new ProjectionParameters2();
        parameters.readFrom(json);
        return parameters;
    }

    @Override
    public JsonElement toValue() {
        // The six keys are added to the object produced by the base class.
        final JsonObject object = super.toValue().asObject();
        object.putValue("centralMeridian", centralMeridian);
        object.putValue("originLatitude", originLatitude);
        object.putValue("standardParallel1", standardParallel1);
        object.putValue("standardParallel2", standardParallel2);
        object.putValue("falseEasting", falseEasting);
        object.putValue("falseNorthing", falseNorthing);
        return object;
    }

    @Override
    protected void readFrom(JsonElement json) {
        super.readFrom(json);
        final JsonObject object = json.asObject();
        // Values are stored exactly as they appear in the JSON; no conversion between degrees and
        // radians happens here.
        this.centralMeridian = object.get("centralMeridian").asDouble();
        this.originLatitude = object.get("originLatitude").asDouble();
        this.standardParallel1 = object.get("standardParallel1").asDouble();
        this.standardParallel2 = object.get("standardParallel2").asDouble();
        this.falseEasting = object.get("falseEasting").asDouble();
        this.falseNorthing = object.get("falseNorthing").asDouble();
    }

    public double getCentralMeridian() {
        return centralMeridian;
    }

    public double getOriginLatitude() {
        return originLatitude;
    }

    public double getStandardParallel1() {
        return standardParallel1;
    }

    public double getStandardParallel2() {
        return standardParallel2;
    }

    public double getFalseEasting() {
        return falseEasting;
    }

    public double getFalseNorthing() {
        return falseNorthing;
    }
}
