/*
 * Adds no members to ViewMapActivity; it only gives that screen this final class name.
 */
package com.fenbeno.map.viewer;

public final class ShowOnMapActivity extends ViewMapActivity {

}
