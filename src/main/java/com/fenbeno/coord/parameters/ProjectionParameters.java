/*
 * Base of the parameter family: it keeps the CoordinateType and owns the JSON "type" key. parse
 * reads that code and hands the object to one subclass factory; subclasses extend toValue and
 * readFrom by calling super first, so "type" is written first and read before their own keys.
 */
package com.fenbeno.coord.parameters;

import com.fenbeno.coord.tuples.CoordinateType;
import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonValueSupplier;

public abstract class ProjectionParameters implements JsonValueSupplier {

    private CoordinateType type;

    /**
     * Leaves type null; the no-argument TransverseMercatorParameters constructor relies on it,
     * with readFrom filling type afterwards.
     */
    protected ProjectionParameters() {
    }

    public static ProjectionParameters parse(JsonElement json) {
        if (json.isNull()) {
            return null;
        }
        final JsonObject object = json.asObject();
        final CoordinateType type = CoordinateType.fromCode(object.get("type").asString());
        // Only three codes are handled; any other type, the polar ones included, throws
        // UnsupportedOperationException.
        switch (type) {
        case transverseMercator:
            return TransverseMercatorParameters.fromJson(object);
        case universalTransverseMercator:
            return UtmParameters.fromJson(object);
        case lambertConformalConic2Parallels:
            return ProjectionParameters2.fromJson(object);
        default:
            throw new UnsupportedOperationException("Unsupported coordinate type: " + type);
        }
    }

    @Override
    public JsonElement toValue() {
        final JsonObject object = new JsonObject();
        object.putValue("type", type.getCode());
        return object;
    }

    public CoordinateType getType() {
        return type;
    }

    protected void readFrom(JsonElement json) {
        this.type = CoordinateType.fromCode(json.asObject().get("type").asString());
    }

    protected ProjectionParameters(CoordinateType type) {
        this.type = type;
    }
}
