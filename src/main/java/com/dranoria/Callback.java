/*
 * Receives one value of type T through a single method, so it can be written as a lambda.
 */
package com.dranoria;

public interface Callback<T> {
    void accept(T argument);
}
