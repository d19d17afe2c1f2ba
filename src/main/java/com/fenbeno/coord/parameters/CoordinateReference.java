/*
 * Pairs a Datum with optional ProjectionParameters and converts them to and from a JSON object
 * with the keys "datum" and "parameters". Reading hands each key to Datum.fromJson and
 * ProjectionParameters.parse, so the nested "type" code picks which parameter subclass is built.
 */
package com.fenbeno.coord.parameters;

import com.fenbeno.coord.Datum;
import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonValueSupplier;

public class CoordinateReference implements JsonValueSupplier {
    private Datum datum;
    private String name;
    private ProjectionParameters parameters;

    /**
     * A JSON null gives back null rather than an empty reference; any other element must be an
     * object.
     */
    public static CoordinateReference fromJson(JsonElement json) {
        if (json.isNull()) {
            return null;
        }
        final JsonObject object = json.asObject();
        final CoordinateReference reference = new CoordinateReference();
        reference.datum = Datum.fromJson(object.get("datum"));
        reference.parameters = ProjectionParameters.parse(object.get("parameters"));
        return reference;
    }

    @Override
    public JsonElement toValue() {
        final JsonObject object = new JsonObject();
        object.put("datum", datum.toValue());
        // Null parameters are left out, so the written object then holds only "datum".
        if (parameters != null) {
            object.put("parameters", parameters.toValue());
        }
        return object;
    }

    public Datum getDatum() {
        return datum;
    }

    public ProjectionParameters getParameters() {
        return parameters;
    }

    public String getName() {
        return name;
    }

    public void setDatum(Datum datum) {
        this.datum = datum;
    }

    public void setParameters(ProjectionParameters parameters) {
        this.parameters = parameters;
    }

    public void setName(String name) {
        this.name = name;
    }
}
