package com.lanlenex.jsonite.stream;

import com.lanlenex.jsonite.JsonElement;

/**
 * One token of a JSON stream: its type, the value of a member name or primitive, and where it was
 * read (null when not read from text).
 */
public final class Token {
    private final EventType type;
    private final JsonElement value;
    private final String location;

    public Token(EventType type, JsonElement value, String location) {
        this.type = type;
        this.value = value;
        this.location = location;
    }

    public EventType getType() {
        return type;
    }

    public JsonElement getValue() {
        return value;
    }

    public String getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return value == null ? type.toString() : type + " " + value;
    }
}
