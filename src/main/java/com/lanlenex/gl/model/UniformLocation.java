/*
 * An empty final class with no fields or methods.
 */
package com.lanlenex.gl.model;

public final class UniformLocation {
}
