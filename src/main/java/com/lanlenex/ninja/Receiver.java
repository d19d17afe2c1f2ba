package com.lanlenex.ninja;

/**
 * Any object that can be passed to Expression.addListener.
 */
public interface Receiver {

    boolean accept(boolean changed);

    void reset();
}
