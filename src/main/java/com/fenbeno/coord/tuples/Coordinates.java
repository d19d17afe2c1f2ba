/*
 * Declares an empty final class with no members in this package.
 */
package com.fenbeno.coord.tuples;

public final class Coordinates {
}
