/*
 * Declares a final class with no members.
 */
package com.lanlenex.gl.model;

public final class ModelConstants {
}
