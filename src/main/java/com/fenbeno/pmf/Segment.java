/*
 * Holds an immutable box in latitude and longitude as its north, east, south and west edges, and
 * derives sizes, corner positions, containment, overlap, unions and JSON from those four floats.
 * Each transforming method returns a new Segment instead of changing this one. The edges are
 * stored as given and never reordered, so a box whose north is at or below its south reports
 * itself empty.
 */
package com.fenbeno.pmf;

import com.fenbeno.geo.Position;

import com.lanlenex.jsonite.JsonValueSupplier;
import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonNumber;
import com.lanlenex.jsonite.JsonElement;

public class Segment implements JsonValueSupplier {

  private final float north;

  private final float east;

  private final float south;

  private final float west;

  /**
   * Spans half the height on each side of the center's latitude and half the width on each side of
   * its longitude; a center at lat 10, lng 20 with width 4 and height 2 gives north 11, south 9,
   * east 22, west 18.
   */
  public Segment(Position center, float width, float height) {
    this.north = center.getLat() + height / 2;
    this.south = center.getLat() - height / 2;
    this.east = center.getLng() + width / 2;
    this.west = center.getLng() - width / 2;
  }


  /**
   * Takes the edges clockwise from north, the same order toValue writes and parseJson reads.
   */
  public Segment(float north, float east, float south, float west) {
    this.north = north;
    this.east = east;
    this.south = south;
    this.west = west;
  }

  public boolean isEmpty() {
    return north <= south || west >= east;
  }

  public float getNorth() {
    return north;
  }

  public float getEast() {
    return east;
  }

  public float getSouth() {
    return south;
  }

  public float getWest() {
    return west;
  }

  public float getWidth() {
    return east - west;
  }

  public float getHeight() {
    return north - south;
  }

  /**
   * Passes the east–west midpoint first and the north–south midpoint second, the same argument
   * order northWest and southEast use.
   */
  public Position center() {
    return new Position((east + west) / 2, (south + north) / 2);
  }

  public Position northWest() {
    return new Position(west, north);
  }

  public Position southEast() {
    return new Position(east, south);
  }

  /**
   * Move the rectangle horizontally and vertically by a specified amount.
   *
   * @param dx Number of points to move horizontally.
   * @param dy Number of points to move vertically.
   * @return The modified rectangle.
   */
  public Segment shift(float dx, float dy) {
    return new Segment(north + dy, east + dx, south + dy, west + dx);
  }

  public boolean contains(Position l) {
    return contains(l.getLng(), l.getLat());
  }

  /**
   * North and west edges are inclusive, south and east exclusive, so boxes sharing an edge never
   * both contain a point on it; with north 11 and south 9, lat 11 is inside and lat 9 is outside.
   */
  public boolean contains(float lng, float lat) {
    return lat <= north && lat > south && lng >= west && lng < east;
  }

  /**
   * Strict comparisons mean boxes that only touch along an edge do not intersect.
   */
  public boolean intersects(Segment a) {
    return a.south < north && south < a.north && a.west < east && west < a.east;
  }

  /**
   * Returns the smallest rectangle that contains both of two rectangles that form a union.
   *
   * @param rc1 A rectangle to unite.
   * @param rc2 A rectangle to unite.
   * @return The new rectangle.
   */
  public static Segment union(Segment rc1, Segment rc2) {
    // A null side returns the other unchanged, so a fold over many segments can start from null.
    if (rc1 == null) {
      return rc2;
    }

    if (rc2 == null) {
      return rc1;
    }

    return new Segment(
        Math.max(rc1.north, rc2.north),
        Math.max(rc1.east, rc2.east),
        Math.min(rc1.south, rc2.south),
        Math.min(rc1.west, rc2.west)
    );
  }

  @Override
  public JsonElement toValue() {
    final JsonArray a = new JsonArray();
    a.add(JsonNumber.of(Float.valueOf(north)));
    a.add(JsonNumber.of(Float.valueOf(east)));
    a.add(JsonNumber.of(Float.valueOf(south)));
    a.add(JsonNumber.of(Float.valueOf(west)));
    return a;
  }

  public static Segment parseJson(JsonElement v) {
    final JsonArray a = v.asArray();

    return new Segment(a.get(0).asFloat(), a.get(1).asFloat(),
        a.get(2).asFloat(), a.get(3).asFloat());
  }


  public Segment inset(float dx, float dy) {
    return new Segment(north - dy, east - dx, south + dy, west + dx);
  }

  @Override
  public String toString() {
    return toValue().toString();
  }
}
