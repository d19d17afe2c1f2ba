/*
 * Lets a group of primitives stand in a scene as one primitive. Bounds, drawing, picking,
 * preparing and loading are each forwarded to a PrimitiveManager, and put, get and clear manage
 * its entries by URI.
 */
package com.lanlenex.gl.model;

import android.annotation.SuppressLint;
import android.net.Uri;

import com.fenbeno.geo.BoundingBox;
import com.lanlenex.datastore.DataUnavailableException;

public class PrimitiveCollection extends Primitive implements Bounded {
    private final PrimitiveManager list;

    public PrimitiveCollection(Scene scene) {
        this.list = new PrimitiveManager(scene);
    }

    @Override
    public BoundingBox getBounds() {
        return list.getBounds();
    }

    @Override
    @SuppressLint("WrongCall")
    public void draw(Scene scene) {
        list.draw(scene);
    }

    @Override
    public void pick(HitTester hitTester) throws DataUnavailableException {
        list.pick(hitTester);
    }

    @Override
    public void prepare(Scene scene) {
        // This primitive is prepared before the manager prepares its children.
        super.prepare(scene);
        list.prepare(scene);
    }

    @Override
    public void load() throws DataUnavailableException {
        // Loading forwards to the manager's refresh.
        list.refresh();
    }

    public void put(Uri uri, Primitive primitive) {
        list.addPrimitive(uri, primitive);
    }

    public void clear() {
        list.clear();
    }

    public Primitive get(Uri uri) {
        return list.findPrimitive(uri);
    }
}
