/*
 * Empty final class that declares no members and no behaviour.
 */
package com.lanlenex.gl;

public final class GlUtils {
}
