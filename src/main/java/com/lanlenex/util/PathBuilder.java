/*
 * Builds an Android Path through chained moveTo and lineTo calls on one owned Path, which both
 * getters return.
 */
package com.lanlenex.util;

import android.graphics.Path;

public final class PathBuilder {

  private final Path path;

  public PathBuilder() {
    path = new Path();
  }

  /**
   * Closes the current contour in place and returns the same Path, so later builder calls still
   * add to it.
   */
  public Path getClosedPath() {
    path.close();
    return path;
  }

  public PathBuilder lineTo(float x, float y) {
    path.lineTo(x, y);
    return this;
  }

  public PathBuilder moveTo(float x, float y) {
    path.moveTo(x, y);
    return this;
  }

  public Path getPath() {
    return path;
  }
}
