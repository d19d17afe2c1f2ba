package com.dranoria.util;

/**
 * Receives a value pushed to it, such as the slice a card shows.
 */
public interface ValueSink<T> {
    void setValue(T value);
}
