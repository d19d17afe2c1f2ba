/*
 * Holds a zone and a zone override as longs and round-trips them through JSON under the keys
 * "zone" and "override". fromJson starts from the no-argument defaults, then readFrom replaces the
 * type and both numbers with values from the object.
 */
package com.fenbeno.coord.parameters;

import com.fenbeno.coord.tuples.CoordinateType;
import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonObject;

public class UtmParameters extends ProjectionParameters {
    private long zone;
    private long zoneOverride;

    /**
     * Defaults are zone 32 and override 0 under universalTransverseMercator; fromJson overwrites
     * all three.
     */
    public UtmParameters() {
        super(CoordinateType.universalTransverseMercator);
        this.zone = 32;
        this.zoneOverride = 0;
    }

    public static UtmParameters fromJson(JsonElement json) {
        final UtmParameters parameters = new UtmParameters();
        parameters.readFrom(json);
        return parameters;
    }

    @Override
    public JsonElement toValue() {
        final JsonObject object = super.toValue().asObject();
        object.putValue("zone", zone);
        // The key is "override", not the field name, and readFrom reads the same key; renaming it
        // on one side alone would lose the value on a round trip.
        object.putValue("override", zoneOverride);
        return object;
    }

    @Override
    protected void readFrom(JsonElement json) {
        super.readFrom(json);
        final JsonObject object = json.asObject();
        this.zone = object.get("zone").asLong();
        this.zoneOverride = object.get("override").asLong();
    }

    public long getZoneOverride() {
        return zoneOverride;
    }

    public long getZone() {
        return zone;
    }

    public void setZoneOverride(long zoneOverride) {
        this.zoneOverride = zoneOverride;
    }

    public void setZone(long zone) {
        this.zone = zone;
    }

    public UtmParameters(CoordinateType type) {
        super(type);
        this.zone = 32;
        this.zoneOverride = 0;
    }

    /**
     * Sets zone to 0, not the 32 used by the other constructors, and stores the given override.
     */
    public UtmParameters(CoordinateType type, long zoneOverride) {
        super(type);
        this.zone = 0;
        this.zoneOverride = zoneOverride;
    }

    /**
     * Package-private, so only code in this package can set both numbers at once.
     */
    UtmParameters(CoordinateType type, long zone, long zoneOverride) {
        super(type);
        this.zone = zone;
        this.zoneOverride = zoneOverride;
    }
}
