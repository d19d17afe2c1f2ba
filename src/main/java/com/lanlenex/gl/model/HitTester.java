/*
 * Collects candidates offered during a scene lookup and keeps the one nearest the region's center.
 * A candidate's ElementModel is built through its factory only when that candidate becomes the
 * best. Point and coordinate offers skip candidates whose priority is below the current best's;
 * region offers do not check priority.
 */
package com.lanlenex.gl.model;

import com.fenbeno.geo.BoundingBox;
import com.fenbeno.geo.Point3D;
import com.lanlenex.datastore.DataUnavailableException;

/**
 * Picks the offered element whose point lies closest to the center of the search region.
 * <p/>
 * Call <b>reset()</b> before you offer hits.
 */
public class HitTester {

    public static final int MODE_POINT = 1;

    public static final int MODE_AREA = 2;

    private final int kind;

    protected Scene scene;

    /**
     * Starts at Double.MAX_VALUE, so the first candidate that passes the region check wins.
     */
    private double bestDistance;

    private Viewport map;

    private Point3D targetPoint;

    private BoundingBox region;

    protected ElementModel bestElement;

    private Point3D bestPoint;

    private int bestPriority;

    public HitTester(int kind) {
        this.kind = kind;
    }

    private <T> void offer(ElementFactory<T> factory, T basis, Point3D pt, int priority) throws DataUnavailableException {
        final double distance = Point3D.distance(pt, targetPoint);
        // Strict less-than: on equal distance the earlier candidate stays.
        if (distance < this.bestDistance) {
            this.bestElement = factory.create(scene, basis);
            this.bestPoint = pt;
            this.bestDistance = distance;
            this.bestPriority = priority;
        }
    }

    public void reset(Scene scene, BoundingBox region, ElementModel basis) {
        this.scene = scene;
        this.map = scene.getCamera();
        this.region = region;
        this.targetPoint = region.center();
        this.bestDistance = Double.MAX_VALUE;
        // basis is what getElement returns when no candidate is accepted; getPoint stays null in
        // that case.
        this.bestElement = basis;
        this.bestPoint = null;
        // -1 lets any non-negative priority pass the first check.
        this.bestPriority = -1;
    }

    public int getKind() {
        return kind;
    }

    public BoundingBox getRegion() {
        return region;
    }

    public Viewport getMap() {
        return map;
    }

    public ElementModel getElement() {
        return bestElement;
    }

    public Point3D getPoint() {
        return bestPoint;
    }

    /**
     * Package-private so CursorTool can move the hit point after a locked drag.
     */
    void setPoint(Point3D bestPoint) {
        this.bestPoint = bestPoint;
    }

    public <T> void offerAt(ElementFactory<T> factory, T basis, float x, float y, int priority) throws DataUnavailableException {
        if (factory == null)
            throw new NullPointerException("factory");
        // Lower priorities are rejected, but higher ones still compete on distance, so a higher
        // priority does not win by itself.
        if (priority < bestPriority)
            return;
        if (region.contains(x, y))
            offer(factory, basis, new Point3D(x, y), priority);
    }

    public <T> void offerPoint(ElementFactory<T> factory, T basis, Point3D pt, int priority) throws DataUnavailableException {
        if (factory == null)
            throw new NullPointerException("factory");
        if (pt == null)
            throw new NullPointerException("pt");
        if (priority < bestPriority)
            return;
        if (region.containsPoint(pt))
            offer(factory, basis, pt, priority);
    }

    public <T> void offerRegion(ElementFactory<T> factory, T basis, BoundingBox rc, int priority) throws DataUnavailableException {
        if (factory == null)
            throw new NullPointerException("factory");
        if (rc == null)
            throw new NullPointerException("rc");
        // Area candidates are measured from their center and ignore priority.
        if (region.intersects(rc))
            offer(factory, basis, rc.center(), priority);
    }

}
