package com.fenbeno.geo;

import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonElement;

/**
 * Axis-aligned box on the map plane. The y axis grows upward, so top is the larger y.
 */
public final class BoundingBox {

    private final float left;
    private final float top;
    private final float right;
    private final float bottom;

    private BoundingBox(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static BoundingBox fromLTRB(float left, float top, float right, float bottom) {
        return new BoundingBox(left, top, right, bottom);
    }

    /**
     * The edges in the order left, top, right, bottom.
     */
    public static BoundingBox fromEdges(float left, float top, float right, float bottom) {
        return new BoundingBox(left, top, right, bottom);
    }

    /**
     * x and y are the top-left corner; the box reaches w to the right and h downward.
     */
    public static BoundingBox fromXYWH(float x, float y, float w, float h) {
        return new BoundingBox(x, y, x + w, y - h);
    }

    /**
     * A box of the given total width and height centered on the point.
     */
    public static BoundingBox around(Point3D center, float width, float height) {
        return new BoundingBox(center.xCoord - width / 2, center.yCoord + height / 2,
                center.xCoord + width / 2, center.yCoord - height / 2);
    }

    /**
     * The smallest box holding bb and the point; a null bb gives a zero-size box at the point.
     */
    public static BoundingBox includeXY(BoundingBox bb, float x, float y) {
        if (bb == null) {
            return new BoundingBox(x, y, x, y);
        }
        return new BoundingBox(Math.min(bb.left, x), Math.max(bb.top, y),
                Math.max(bb.right, x), Math.min(bb.bottom, y));
    }

    /**
     * The smallest box holding both; null acts as the identity.
     */
    public static BoundingBox union(BoundingBox a, BoundingBox b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return new BoundingBox(Math.min(a.left, b.left), Math.max(a.top, b.top),
                Math.max(a.right, b.right), Math.min(a.bottom, b.bottom));
    }

    /**
     * The overlap of both; null when either is null. Disjoint boxes give an empty box.
     */
    public static BoundingBox intersect(BoundingBox a, BoundingBox b) {
        if (a == null || b == null) {
            return null;
        }
        return new BoundingBox(Math.max(a.left, b.left), Math.min(a.top, b.top),
                Math.min(a.right, b.right), Math.max(a.bottom, b.bottom));
    }

    public float getLeft() {
        return left;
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

    public float getWidth() {
        return right - left;
    }

    public float getHeight() {
        return top - bottom;
    }

    public Point3D center() {
        return new Point3D((left + right) / 2, (top + bottom) / 2);
    }

    /**
     * True for zero or negative extent.
     */
    public boolean isEmpty() {
        return top <= bottom || left >= right;
    }

    public boolean contains(float x, float y) {
        return y <= top && y >= bottom && x >= left && x <= right;
    }

    public boolean containsPoint(Point3D p) {
        return contains(p.xCoord, p.yCoord);
    }

    public boolean contains(BoundingBox b) {
        return b.left >= left && b.right <= right && b.top <= top && b.bottom >= bottom;
    }

    public boolean intersects(BoundingBox b) {
        return b.bottom < top && bottom < b.top && b.left < right && left < b.right;
    }

    /**
     * Each side moves outward by dx or dy; negative values shrink the box.
     */
    public BoundingBox expand(float dx, float dy) {
        return new BoundingBox(left - dx, top + dy, right + dx, bottom - dy);
    }

    /**
     * Swaps the edges so that top >= bottom and right >= left.
     */
    public BoundingBox normalize() {
        return new BoundingBox(Math.min(left, right), Math.max(top, bottom),
                Math.max(left, right), Math.min(top, bottom));
    }

    /**
     * The edges in the order left, top, right, bottom, which fromJson reads back.
     */
    public JsonArray asJson() {
        return JsonArray.fromObjects(left, top, right, bottom);
    }

    /**
     * A JSON null gives null.
     */
    public static BoundingBox fromJson(JsonElement json) {
        if (json == null || json.isNull()) {
            return null;
        }
        final JsonArray a = json.asArray();
        return new BoundingBox(a.get(0).asFloat(), a.get(1).asFloat(), a.get(2).asFloat(),
                a.get(3).asFloat());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BoundingBox)) {
            return false;
        }
        final BoundingBox b = (BoundingBox) o;
        return left == b.left && top == b.top && right == b.right && bottom == b.bottom;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(left) * 31 * 31 * 31 + Float.floatToIntBits(top) * 31 * 31
                + Float.floatToIntBits(right) * 31 + Float.floatToIntBits(bottom);
    }

    @Override
    public String toString() {
        return asJson().toString();
    }
}
