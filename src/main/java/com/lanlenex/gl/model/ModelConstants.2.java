package com.lanlenex.gl.model;

/**
 * Declares no members, and being final it cannot be subclassed.
 */
public final class ModelConstants {
}
