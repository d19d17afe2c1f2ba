/*
 * Records a version number per token in a JSON object keyed by the token's public key, so adding
 * the same token twice keeps only the last version. getTicks reads back what add stored, and
 * toValue exposes the object itself for embedding in a node.
 */
package com.fenbeno.client;

import com.lanlenex.jsonite.JsonValueSupplier;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonElement;

import java.util.Set;

/**
 * A change set mapping token public keys to versions, stored in a JSON object.
 */

public class JsonChangeSet implements JsonValueSupplier {

    private final JsonObject obj;

    public JsonChangeSet(JsonObject obj) {
        this.obj = obj;
    }

    public JsonChangeSet() {
        this(new JsonObject());
    }

    public void add(Token token, long version) {
        obj.putValue(token.getPublicKey(), version);
    }

    public void remove(Token token) {
        obj.remove(token.getPublicKey());
    }

    /**
     * The keys are public-key strings, not Token objects.
     */
    public Set<String> getTokens() {
        return obj.keySet();
    }

    public long getTicks(Token token) {
        return obj.get(token.getPublicKey()).asLong();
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
