package com.lanlenex.ninja.expr;

/**
 * Empty final class; it declares no members and does nothing.
 */
public final class GeoFunction {
}
