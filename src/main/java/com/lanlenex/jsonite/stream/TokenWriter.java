package com.lanlenex.jsonite.stream;

/**
 * Receives the tokens of a JSON stream in order.
 */
public interface TokenWriter {

    void onToken(Token token);

    default void write(Token token) {
        onToken(token);
    }
}
