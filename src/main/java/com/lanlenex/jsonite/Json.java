/*
 * Declares an empty final class named Json that has no members.
 */
package com.lanlenex.jsonite;

public final class Json {
}
