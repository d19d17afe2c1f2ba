/*
 * Triangulates a simple 2D polygon held in a FloatVertexData by ear clipping and returns a new
 * two-component FloatVertexData with three vertices per triangle. Only x and y are read; z is
 * ignored. The vertex index order is first made counter-clockwise from the sign of the area. Then
 * ears are cut off one at a time until two vertices remain. A pass limit stops the loop on input
 * with no ear, such as a self-intersecting polygon, and returns whatever triangles were found so
 * far.
 */
package com.lanlenex.gl;

import com.fenbeno.geo.Point3D;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PolygonTriangulator {

    private final static float EPSILON = Float.MIN_VALUE;

    private final FloatVertexData polygon;

    private PolygonTriangulator(FloatVertexData polygon) {
        this.polygon = polygon;
    }

    public float getX(int i) {
        return polygon.getVertex(i).xCoord;
    }

    public float getY(int i) {
        return polygon.getVertex(i).yCoord;
    }

    /**
     * Shoelace formula over all stored vertices, pairing each vertex with the one before it. For
     * the square (0,0),(1,0),(1,1),(0,1) the terms are 0, 0, 1 and 1, giving 2 × 0.5 = 1. A
     * positive result means counter-clockwise order.
     */
    private float signedArea() {
        int pos = polygon.position();
        int p2 = pos - 1;
        float area = 0.0f;
        for (int p = 0, q = p2; p < pos;  q = p, p = p + 1)
        {
            Point3D pval = polygon.getVertex(p);
            Point3D qval = polygon.getVertex(q);
            area += (qval.xCoord * pval.yCoord) - (pval.xCoord * qval.yCoord);
        }
        return area * 0.5f;
    }


    /**
     * Copies the x,y of each index in order, so the output holds one point per list entry.
     */
    private FloatVertexData buildPolygon(List<Integer> triangles) {
        FloatVertexData points = FloatVertexData.create().withComponents(2).withCount(triangles.size()).build();
        for (int i = 0; i < triangles.size(); i++)
            points.appendXY(polygon.getX(triangles.get(i)), polygon.getY(triangles.get(i)));
        return points;
    }


    /**
     * Each b is the cross product of one triangle edge with the vector from its start to pt. When
     * all three are at least 0, pt is inside or on the edge of a counter-clockwise triangle.
     */
    private boolean pointInTriangle(Point3D p1, Point3D p2, Point3D p3, Point3D pt) {
        float b1 = (p3.xCoord - p2.xCoord) * (pt.yCoord - p2.yCoord) - (p3.yCoord - p2.yCoord) * (pt.xCoord - p2.xCoord);
        float b2 = (p1.xCoord - p3.xCoord) * (pt.yCoord - p3.yCoord) - (p1.yCoord - p3.yCoord) * (pt.xCoord - p3.xCoord);
        float b3 = (p2.xCoord - p1.xCoord) * (pt.yCoord - p1.yCoord) - (p2.yCoord - p1.yCoord) * (pt.xCoord - p1.xCoord);
        return b1 >= 0 && b2 >= 0 && b3 >= 0;

    }

    private boolean isEar(int u, int v, int w, int n, int[] tri) {
        Point3D a = polygon.getVertex(tri[u]);
        Point3D b = polygon.getVertex(tri[v]);
        Point3D c = polygon.getVertex(tri[w]);
        // Rejects a reflex or degenerate corner: the turn a→b→c must have a cross product of at
        // least Float.MIN_VALUE, so a value of zero fails.
        if (Float.MIN_VALUE > ((b.xCoord - a.xCoord) * (c.yCoord - a.yCoord) - (b.yCoord - a.yCoord) * (c.xCoord - a.xCoord)))
            return false;
        // p is compared as a position in tri, not as a vertex index, and only the nw vertices
        // still present are tested.
        for (int p = 0; p < n; p++) {
            if ((p == u) || (p == v) || (p == w))
                continue;
            Point3D tpi = polygon.getVertex(tri[p]);
            if (pointInTriangle(a, b, c, tpi))
                return false;
        }
        return true;
    }

    private FloatVertexData earClip() {
        List<Integer> result = new ArrayList<>();
        // Only the first position()-1 vertices are clipped and the last stored entry is left out;
        // fewer than 3 give an empty result.
        int p2 = polygon.position();
        int n = p2 - 1;
        if (n < 3)
            return buildPolygon(result);
        int[] V = new int[n];
        // For clockwise input the order is reversed: with n = 4, V becomes 3,2,1,0.
        if (0.0f < signedArea()) {
            for (int v = 0; v < n; v++)
                V[v] = v;
        } else {
            for (int v = 0; v < n; v++)
                V[v] = (p2 - 2) - v;
        }
        // count allows two full passes with no ear before giving up; it resets after each cut.
        int nw = n, count = 2 * nw;
        for (int v = nw - 1; 2 < nw; ) {
            if (0 >= (count--)) {
                return buildPolygon(result);
            }

            // u, v and w are three consecutive positions in V, wrapping to 0 past nw-1.
            int u = v;
            if (nw <= u)
                u = 0;
            v = u + 1;
            if (nw <= v)
                v = 0;
            int w = v + 1;
            if (nw <= w)
                w = 0;

            if (isEar(u, v, w, nw, V)) {
                int a, b, c;
                a = V[u];
                b = V[v];
                c = V[w];

                result.add(a);
                result.add(b);
                result.add(c);

                int s, t;
                // Removes the middle vertex by shifting the rest of V down one place.
                for (s = v, t = v + 1; t < nw; s++, t++)
                    V[s] = V[t];
                nw--;
                count = 2 * nw;
            }
        }
        // Reversal flips each triangle's vertex order relative to the counter-clockwise V and puts
        // the last triangle found first.
        Collections.reverse(result);
        return buildPolygon(result);
    }


    public static FloatVertexData triangulate(FloatVertexData polygon) {
        return new PolygonTriangulator(polygon).earClip();
    }
}
