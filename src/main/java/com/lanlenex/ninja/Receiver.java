package com.lanlenex.ninja;

/**
 * Any object that can be passed to Expression.addReceiver.
 */
public interface Receiver {

    /**
     * Passes a change on; {@code force} when the source changed. Returns true when this receiver
     * wants the change handled.
     */
    boolean propagate(boolean force);

    /**
     * Drops any cached value computed from the source.
     */
    void invalidate();
}
