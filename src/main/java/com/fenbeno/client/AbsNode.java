package com.fenbeno.client;

import com.lanlenex.jsonite.JsonValueSupplier;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonElement;

/**
 * Abstract base class for JSON encoded node data.
 */

class AbsNode implements JsonValueSupplier {

    /**
     * The wrapped object is held by reference and toValue returns that same object, so edits made
     * through this node reach every holder of it.
     */
    protected final JsonObject obj;

    public AbsNode(JsonObject obj) {
        this.obj = obj;
    }

    public AbsNode() {
        this(new JsonObject());
    }

    protected boolean has(String name) {
        return obj.containsKey(name);
    }

    /**
     * A null value removes the key instead of storing JSON null, so has(name) is false afterwards.
     */
    public void put(String name, Object value) {
        if (value == null) obj.remove(name);
        else obj.putValue(name, value);
    }

    @Override
    public JsonElement toValue() {
        return obj;
    }

    @Override
    public String toString() {
        return obj.toString();
    }
}
