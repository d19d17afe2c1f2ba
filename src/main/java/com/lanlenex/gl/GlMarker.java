/*
 * Declares an empty final class with no fields or methods.
 */
package com.lanlenex.gl;

public final class GlMarker {}
