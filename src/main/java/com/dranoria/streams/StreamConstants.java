/*
 * Declares an empty final class with no fields or methods.
 */
package com.dranoria.streams;

public final class StreamConstants {
}
