package com.lanlenex.jsonite;

/**
 * The kind of a JSON value.
 */
public enum JsonType {
    OBJECT,
    ARRAY,
    NUMBER,
    STRING,
    BOOLEAN,
    NULL
}
