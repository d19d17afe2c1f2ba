/*
 * Declares an empty final class with no fields or methods.
 */
package com.dranoria;

public final class PluginDefaults {
}
