/*
 * Declares an empty final class with no fields or methods.
 */
package com.lanlenex.util;

public final class Placeholder {
}
