/*
 * Declares a final class with no members.
 */
package com.lanlenex.datastore;

public final class Constants {}
