/*
 * Produces one value per frame; setValue replaces what it aims at.
 */
package com.dranoria.lifecycle;

public interface Sampler<T> {

    T sample(long frameTime, long frameInterval);

    void setValue(T target);

}
