package com.lanlenex.datastore;

/**
 * Receives the interface of a bound service once it is connected.
 *
 * @param <T> the type of the service interface.
 */
public interface ServiceCallback<T> {
    void onConnected(T service);
}
