/*
 * Declares an empty final class with no members or behaviour.
 */
package com.lanlenex.gl.model;

public final class EmptyPrimitive {

}
