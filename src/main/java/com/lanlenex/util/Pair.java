/*
 * Holds two values in final fields; toString prints them as (a, b).
 */
package com.lanlenex.util;

/**
 * Two values.
 */
public final class Pair<A, B> {
    public final A a;
    public final B b;

    public Pair(A a, B b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public String toString() {
        return "(" + a + ", " + b + ")";
    }
}
