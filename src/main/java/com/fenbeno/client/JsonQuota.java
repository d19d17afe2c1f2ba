/*
 * Holds a byte quota as two long fields, maximum and used, in a JSON object that toValue exposes
 * directly. Unlike the AbsNode subclasses, it has no has methods or null removal, and its getters
 * read the keys without a presence check.
 */
package com.fenbeno.client;

import com.lanlenex.jsonite.JsonValueSupplier;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonElement;

import static com.fenbeno.client.FenbenoApi.Quota.*;

public class JsonQuota implements JsonValueSupplier {

    private final JsonObject obj;

    public JsonQuota(JsonObject obj) {
        this.obj = obj;
    }

    public JsonQuota() {
        this(new JsonObject());
    }

    public void setMaxBytes(long maxBytes) {
        obj.putValue(MAX_BYTES, maxBytes);
    }

    public long getMaxBytes() {
        return obj.get(MAX_BYTES).asLong();
    }

    public void setUsedBytes(long usedBytes) {
        obj.putValue(USED_BYTES, usedBytes);
    }

    public long getUsedBytes() {
        return obj.get(USED_BYTES).asLong();
    }

    @Override
    public JsonElement toValue() {
        return obj;
    }
}
