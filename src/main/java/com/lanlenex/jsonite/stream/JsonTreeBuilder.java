/*
 * Rebuilds a tree from tokens with a stack of open containers. A new container is filled while it
 * is on top and is attached to its parent only when its end token arrives; at that point the name
 * it was opened under is restored from a second stack. A value completed while no container is
 * open becomes the result.
 */
package com.lanlenex.jsonite.stream;

import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonObject;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds the JSON tree of a token stream.
 */
public class JsonTreeBuilder implements TokenWriter {

    private final Deque<JsonElement> containers = new ArrayDeque<>();
    /**
     * Runs parallel to containers, with one entry per open container; "" stands in where no name
     * was pending, as for the root or an array element.
     */
    private final Deque<String> names = new ArrayDeque<>();
    private String pendingName;
    private JsonElement result;

    @Override
    public void onToken(Token token) {
        switch (token.getType()) {
            case START_OBJECT:
                open(new JsonObject());
                break;
            case START_ARRAY:
                open(new JsonArray());
                break;
            case END_OBJECT:
            case END_ARRAY:
                if (containers.isEmpty()) {
                    throw new IllegalStateException("Unbalanced " + token.getType());
                }
                final JsonElement done = containers.pop();
                // Restores the name this container was opened under, so add stores it under that
                // member in the parent.
                pendingName = names.pop();
                add(done);
                break;
            case MEMBER_NAME:
                pendingName = token.getValue().asString();
                break;
            case PRIMITIVE:
                // A primitive token with no value counts as JSON null.
                add(token.getValue() == null ? JsonElement.NULL : token.getValue());
                break;
            case UNDEFINED:
            default:
                break;
        }
    }

    private void open(JsonElement container) {
        // The member name of the new container waits until the container is closed.
        names.push(pendingName == null ? "" : pendingName);
        pendingName = null;
        containers.push(container);
    }

    private void add(JsonElement value) {
        if (containers.isEmpty()) {
            // A later top-level value replaces an earlier one; the result stays null if no value
            // token arrived.
            result = value;
        } else {
            final JsonElement parent = containers.peek();
            if (parent.isObject()) {
                parent.asObject().put(pendingName, value);
            } else {
                parent.asArray().add(value);
            }
        }
        pendingName = null;
    }

    /**
     * The value built, once the stream is complete.
     */
    public JsonElement result() {
        // The root is only set when its own end token arrives, so open containers mean the stream
        // stopped early and nothing complete can be returned.
        if (!containers.isEmpty()) {
            throw new IllegalStateException("Incomplete JSON stream");
        }
        return result;
    }
}
