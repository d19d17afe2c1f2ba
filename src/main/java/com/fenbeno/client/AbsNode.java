package com.fenbeno.client;

import com.lanlenex.jsonite.HasJson;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonValue;

/**
 * Abstract base class for JSON encoded node data.
 */

class AbsNode implements HasJson {

    /**
     * The wrapped object is held by reference and asJson returns that same object, so edits made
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
        else obj.put(name, value);
    }

    @Override
    public JsonValue asJson() {
        return obj;
    }

    @Override
    public String toString() {
        return obj.toString();
    }
}
