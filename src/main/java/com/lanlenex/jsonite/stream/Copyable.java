package com.lanlenex.jsonite.stream;

/**
 * An object that can write itself as JSON tokens.
 */
public interface Copyable {

    void copyTo(TokenWriter writer);
}
