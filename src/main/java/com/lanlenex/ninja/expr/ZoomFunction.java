package com.lanlenex.ninja.expr;

/**
 * Empty final class with no state and no behaviour.
 */
public final class ZoomFunction {
}
