package com.fenbeno.pmf;

import com.lanlenex.jsonite.HasJson;
import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonNumber;
import com.lanlenex.jsonite.JsonValue;

import java.nio.FloatBuffer;

/**
 * Defines a 2-dimensional rectangular area in a Cartesian coordinate system and provides value-based
 * and or imperative services for working with rectangles.
 *
 */
public class Rect implements HasJson {

  /**
   * Zero width and height, so isEmpty() is true for it.
   */
  public static final Rect EMPTY = new Rect(0f, 0f, 0f, 0f);

  private final float top;

  private final float right;

  private final float bottom;

  private final float left;

  /**
   * The y axis grows upward, so top is above the center. For example, center (10, 20), width 4 and
   * height 6 give left 8, right 12, bottom 17 and top 23.
   */
  private Rect(Point center, float width, float height) {
    this.top = center.y + height / 2;
    this.bottom = center.y - height / 2;
    this.right = center.x + width / 2;
    this.left = center.x - width / 2;
  }

  /**
   * Writes 12 floats: the corners bottom-left, bottom-right, top-left and top-right, each as x, y,
   * altitude. The buffer needs 12 free positions, or FloatBuffer.put throws.
   */
  public void readCorners(FloatBuffer buffer, float altitude) {
    buffer.put(left);
    buffer.put(bottom);
    buffer.put(altitude);
    buffer.put(right);
    buffer.put(bottom);
    buffer.put(altitude);
    buffer.put(left);
    buffer.put(top);
    buffer.put(altitude);
    buffer.put(right);
    buffer.put(top);
    buffer.put(altitude);
  }

  /**
   * Creates a rectangle spawned around a center point.
   *
   * @param center Center of this rectangle.
   * @param width  Width of this rectangle.
   * @param height Height of this rectangle.
   */
  public static Rect fromCenter(Point center, float width, float height) {
    return new Rect(center, width, height);
  }


  /**
   * The argument order is top, right, bottom, left. It differs from fromLTRB, so callers must
   * reorder.
   */
  private Rect(float top, float right, float bottom, float left) {
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    this.left = left;
  }

  /**
   * Creates a rectangle from the left, top, right and bottom values.
   */
  public static Rect fromLTRB(float left, float top, float right, float bottom) {
    return new Rect(top, right, bottom, left);
  }

  /**
   * Creates a rectangle from the left, bottom, width and height values.
   */
  public static Rect fromLBWH(float left, float bottom, float width, float height) {
    // For example, left 1, bottom 2, width 3 and height 4 give top 6 and right 4.
    return new Rect(bottom + height, left + width, bottom, left);
  }

  /**
   * Swaps the edges so that top >= bottom and right >= left. The result has a width and height of
   * zero or more.
   */
  public Rect sorted() {
    float t, b;
    if (top > bottom) {
      t = top;
      b = bottom;
    } else {
      t = bottom;
      b = top;
    }

    float r, l;
    if (right > left) {
      r = right;
      l = left;
    } else {
      r = left;
      l = right;
    }

    return new Rect(t, r, b, l);
  }

  public float getTop() {
    return top;
  }

  public float getRight() {
    return right;
  }

  public float getBottom() {
    return bottom;
  }

  public float getLeft() {
    return left;
  }

  public float getWidth() {
    return right - left;
  }

  public float getHeight() {
    return top - bottom;
  }

  public Point center() {
    return new Point((right + left) / 2, (bottom + top) / 2);
  }

  public Point topLeft() {
    return new Point(left, top);
  }

  public Point bottomRight() {
    return new Point(right, bottom);
  }

  /**
   * Move the rectangle horizontally and vertically by a specified amount.
   *
   * @param dx Number of points to move horizontally.
   * @param dy Number of points to move vertically.
   * @return The modified rectangle.
   */
  public Rect shift(float dx, float dy) {
    return new Rect(top + dy, right + dx, bottom + dy, left + dx);
  }

  /**
   * True for zero or negative extent, so an unsorted rectangle counts as empty.
   */
  public boolean isEmpty() {
    return top <= bottom || left >= right;
  }

  public boolean contains(Point pt) {
    return contains(pt.x, pt.y);
  }

  public boolean contains(float x, float y) {
    // Half-open: the top and left edges are inside, the bottom and right edges are not. A point on
    // an edge shared by two adjacent rectangles is in only one of them.
    return y <= top && y > bottom && x >= left && x < right;
  }

  public boolean intersects(Rect a) {
    // Strict comparisons, so rectangles that only touch along an edge do not intersect.
    return a.bottom < top && bottom < a.top && a.left < right && left < a.right;
  }

  /**
   * Inflates the rectangle by a specified width and height.
   *
   * @param dx Distance to inflate horizontally.
   * @param dy Distance to inflate vertically.
   * @return The modified rectangle.
   */
  public Rect inflate(float dx, float dy) {
    // Each side moves outward, so the width grows by 2 * dx. Negative values shrink the rectangle,
    // like inset.
    return new Rect(top + dy, right + dx, bottom - dy, left - dx);
  }

  /**
   * Returns the smallest rectangle that contains both of two rectangles that form a union.
   *
   * @param rc1 A rectangle to unite.
   * @param rc2 A rectangle to unite.
   * @return The new rectangle.
   */
  public static Rect union(Rect rc1, Rect rc2) {
    // Null acts as the identity, so a fold can start from null. Two nulls give null.
    if (rc1 == null) {
      return rc2;
    }

    if (rc2 == null) {
      return rc1;
    }

    return new Rect(
        Math.max(rc1.top, rc2.top),
        Math.max(rc1.right, rc2.right),
        Math.min(rc1.bottom, rc2.bottom),
        Math.min(rc1.left, rc2.left)
    );
  }

  /**
   * Returns the smallest rectangle that contains both a rectangle and a point. Can be used
   * in folds.
   *
   * @param rc A rectangle to unite.
   * @param pt A point to unite.
   * @return The new rectangle.
   */
  public static Rect union(Rect rc, Point pt) {
    // A null rectangle yields a zero-size rectangle at the point, which isEmpty() reports as
    // empty.
    if (rc == null) {
      return Rect.fromLTRB(pt.x, pt.y, pt.x, pt.y);
    }

    if (pt == null) {
      return rc;
    }

    return new Rect(
        Math.max(rc.top, pt.y),
        Math.max(rc.right, pt.x),
        Math.min(rc.bottom, pt.y),
        Math.min(rc.left, pt.x));
  }

  /**
   * Returns the smallest rectangle that contains both a rectangle and a point. Can be used
   * in folds.
   *
   * @param rc A rectangle to unite.
   * @param x  x-coordinate a point to unite.
   * @param y  y-coordinate a point to unite.
   * @return The new rectangle.
   */
  public static Rect union(Rect rc, float x, float y) {
    // The null start gives a zero-size rectangle, as in the Point overload.
    if (rc == null) {
      return Rect.fromLTRB(x, y, x, y);
    }

    return new Rect(
        Math.max(rc.top, y),
        Math.max(rc.right, x),
        Math.min(rc.bottom, y),
        Math.min(rc.left, x));
  }

  /**
   * Returns the largest rectangle that can be generated from two rectangles.
   *
   * @param rc1 A rectangle to intersect.
   * @param rc2 A rectangle to intersect.
   * @return The new rectangle.
   */
  public static Rect intersection(Rect rc1, Rect rc2) {
    // Disjoint inputs give a rectangle with top < bottom or left > right, so check isEmpty() on
    // the result.
    if (rc1 == null || rc2 == null) {
      return null;
    }

    return new Rect(
        Math.min(rc1.top, rc2.top),
        Math.min(rc1.right, rc2.right),
        Math.max(rc1.bottom, rc2.bottom),
        Math.max(rc1.left, rc2.left)
    );
  }

  /**
   * The order is top, right, bottom, left, which parseJson reads back unchanged.
   */
  @Override
  public JsonValue asJson() {
    final JsonArray a = new JsonArray();
    a.add(JsonNumber.of(Float.valueOf(top)));
    a.add(JsonNumber.of(Float.valueOf(right)));
    a.add(JsonNumber.of(Float.valueOf(bottom)));
    a.add(JsonNumber.of(Float.valueOf(left)));
    return a;
  }

  /**
   * Expects an array of at least four numbers in the order asJson writes.
   */
  public static Rect parseJson(JsonValue v) {
    final JsonArray a = v.asArray();

    return new Rect(a.get(0).floatValue(), a.get(1).floatValue(),
        a.get(2).floatValue(), a.get(3).floatValue());
  }


  /**
   * Each side moves inward, so the width shrinks by 2 * dx.
   */
  public Rect inset(float dx, float dy) {
    return new Rect(top - dy, right - dx, bottom + dy, left + dx);
  }

  @Override
  public String toString() {
    return asJson().toString();
  }
}
