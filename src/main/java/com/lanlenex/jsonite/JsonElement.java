package com.lanlenex.jsonite;

import com.lanlenex.jsonite.stream.JsonParser;
import com.lanlenex.jsonite.stream.TokenVisitor;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

/**
 * Base of the JSON values. The {@code as...} conversions are answered by the matching subclass;
 * here they throw {@link JsonConversionException}, except the numeric ones, which read a string.
 * {@link #toString()} gives the JSON text, which {@link #parse(String)} reads back.
 */
public abstract class JsonElement {

    public static final JsonNull NULL = new JsonNull();

    /**
     * Stands for a value that was never set; a null apart from {@link #NULL}.
     */
    public static final JsonElement UNDEFINED = new JsonNull();

    /**
     * Asks for the default value.
     */
    public static final JsonElement DEFAULT = NULL;

    public static final JsonBoolean TRUE = new JsonBoolean(true);

    public static final JsonBoolean FALSE = new JsonBoolean(false);

    JsonElement() {
    }

    /**
     * Converts a Java value: null, JSON values, {@link JsonValueSupplier}, numbers, booleans,
     * characters, strings, enums (by name), maps, collections and arrays.
     */
    public static JsonElement fromObject(Object value) {
        if (value == null) {
            return NULL;
        } else if (value instanceof JsonElement) {
            return (JsonElement) value;
        } else if (value instanceof JsonValueSupplier) {
            return ((JsonValueSupplier) value).toValue();
        } else if (value instanceof Number) {
            return JsonNumber.fromNumber((Number) value);
        } else if (value instanceof Boolean) {
            return JsonBoolean.fromBoolean((Boolean) value);
        } else if (value instanceof CharSequence || value instanceof Character) {
            return JsonString.fromString(value.toString());
        } else if (value instanceof Enum) {
            return JsonString.fromString(((Enum<?>) value).name());
        } else if (value instanceof Map) {
            final JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.put(String.valueOf(entry.getKey()), fromObject(entry.getValue()));
            }
            return object;
        } else if (value instanceof Collection) {
            return JsonArray.fromCollection((Collection<?>) value);
        } else if (value.getClass().isArray()) {
            final int length = Array.getLength(value);
            final JsonArray array = new JsonArray();
            for (int i = 0; i < length; i++) {
                array.add(fromObject(Array.get(value, i)));
            }
            return array;
        }
        throw new JsonConversionException("Cannot convert " + value.getClass().getName()
                + " to JSON");
    }

    /**
     * Same as {@link #fromObject(Object)}.
     */
    public static JsonElement valueOf(Object value) {
        return fromObject(value);
    }

    /**
     * Same as {@link #fromObject(Object)}.
     */
    public static JsonElement wrap(Object value) {
        return fromObject(value);
    }

    /**
     * Null-safe equality of two values.
     */
    public static boolean equal(JsonElement a, JsonElement b) {
        return Objects.equals(a, b);
    }

    /**
     * Reads one JSON value from text; no text (a setting never stored) reads as JSON null.
     *
     * @throws JsonException if the text is not JSON.
     */
    public static JsonElement parse(String json) {
        if (json == null) {
            return NULL;
        }
        return JsonParser.parseString(json);
    }

    public static JsonElement parse(Reader reader) throws IOException {
        return JsonParser.parse(reader);
    }

    public abstract JsonType getType();

    /**
     * The Java value: Map, List, Number, String, Boolean or null.
     */
    public abstract Object getValue();

    public abstract void accept(TokenVisitor visitor);

    public boolean isNull() {
        return false;
    }

    public boolean isUndefined() {
        return this == UNDEFINED;
    }

    public boolean isObject() {
        return false;
    }

    public boolean isArray() {
        return false;
    }

    public boolean isString() {
        return false;
    }

    public boolean isNumber() {
        return false;
    }

    public boolean isBoolean() {
        return false;
    }

    public boolean isPrimitive() {
        return false;
    }

    private JsonConversionException conversion(String target) {
        return new JsonConversionException(getType() + " is not " + target);
    }

    public JsonObject asObject() {
        throw conversion("an object");
    }

    public JsonArray asArray() {
        throw conversion("an array");
    }

    public JsonNumber asNumber() {
        throw conversion("a number");
    }

    public JsonString asJsonString() {
        throw conversion("a string");
    }

    public JsonBoolean asBoolean() {
        throw conversion("a boolean");
    }

    public boolean booleanValue() {
        throw conversion("a boolean");
    }

    public String asString() {
        throw conversion("a string");
    }

    private Number number() {
        final String text = asString();
        if (text == null) {
            throw conversion("a number");
        }
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            throw conversion("a number: " + text);
        }
    }

    public int asInt() {
        return number().intValue();
    }

    public long asLong() {
        final String text = asString();
        try {
            return Long.parseLong(String.valueOf(text));
        } catch (NumberFormatException e) {
            return number().longValue();
        }
    }

    public float asFloat() {
        return number().floatValue();
    }

    public double asDouble() {
        return number().doubleValue();
    }

    public byte asByte() {
        return number().byteValue();
    }

    public short asShort() {
        return number().shortValue();
    }

    /**
     * The JSON text of this value.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        JsonParser.write(this, sb);
        return sb.toString();
    }
}
