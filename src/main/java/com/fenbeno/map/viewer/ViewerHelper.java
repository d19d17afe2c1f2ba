/*
 * Declares an empty final class with no members.
 */
package com.fenbeno.map.viewer;

public final class ViewerHelper {
}
