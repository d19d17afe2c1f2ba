package com.fenbeno.geo;

/**
 * Latitude/longitude box in degrees: top is north, right is east, bottom is south, left is west.
 */
public final class Rectangle {

    private final float top;
    private final float right;
    private final float bottom;
    private final float left;

    public Rectangle(float top, float right, float bottom, float left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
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

    public float getNorth() {
        return top;
    }

    public float getEast() {
        return right;
    }

    public float getSouth() {
        return bottom;
    }

    public float getWest() {
        return left;
    }

    /**
     * The middle of the box, longitude first as Position takes it.
     */
    public Position center() {
        return new Position((left + right) / 2, (top + bottom) / 2);
    }

    /**
     * Edges count as inside.
     */
    public boolean contains(float lng, float lat) {
        return lat <= top && lat >= bottom && lng >= left && lng <= right;
    }

    @Override
    public String toString() {
        return "Rectangle{top=" + top + ", right=" + right + ", bottom=" + bottom + ", left=" + left + '}';
    }
}
