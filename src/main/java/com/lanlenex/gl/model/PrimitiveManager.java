/*
 * Keeps a scene's primitives in two stages. addPrimitive indexes and attaches a primitive and
 * queues it as pending; the next draw or prepare calls prepare on it and moves it to the active
 * list. Only active primitives are drawn and picked, while bounds and refresh cover both lists. A
 * URI lookup checks the map first and then asks each PrimitiveCollection that was added. All
 * shared state is guarded by locking on the active list.
 */
package com.lanlenex.gl.model;

import android.annotation.SuppressLint;
import android.net.Uri;

import com.fenbeno.geo.BoundingBox;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.util.GpsLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages the primitives of a scene.
 */
public class PrimitiveManager {

    private final Scene scene;

    /**
     * Primitives already prepared for the scene, drawn and picked in the order they were
     * activated.
     */
    private final List<Primitive> active;

    /**
     * Primitives that are attached but not yet prepared, activated in the order they were added.
     */
    private final List<Primitive> pending;

    /**
     * Quick access to primitives by uri.
     */
    private final Map<Uri, Primitive> byUri;

    /**
     * Primitives that can resolve further uris.
     */
    private List<PrimitiveCollection> indexed;

    public PrimitiveManager(Scene scene) {
        this.scene = scene;
        this.active = new ArrayList<>();
        this.pending = new ArrayList<>();
        this.byUri = new HashMap<>();
    }

    /**
     * Starts from the given box and folds in the bounds of each Bounded primitive; other
     * primitives are ignored, so bb comes back unchanged if none are Bounded.
     */
    private static BoundingBox unionBounds(BoundingBox bb, Collection<Primitive> primitives) {
        for (final Primitive obj : primitives) {
            if (obj instanceof Bounded) {
                bb = BoundingBox.union(bb, ((Bounded) obj).getBounds());
            }
        }
        return bb;
    }

    private void activatePending() {
        // The size is read once; callers hold the lock on active, so the list cannot change during
        // the loop.
        final int n = pending.size();
        for (int i = 0; i < n; ++i) {
            final Primitive p = pending.get(i);
            p.prepare(scene);
            active.add(p);
        }
        // Cleared only after the loop, so each pending primitive is prepared and moved exactly
        // once.
        pending.clear();
    }

    private void refreshAll(List<Primitive> primitives) throws DataUnavailableException {
        final int n = primitives.size();
        for (int i = 0; i < n; ++i) {
            // The first load that throws stops the loop; later primitives are not loaded and the
            // exception goes to the caller.
            primitives.get(i).load();
        }
    }

    /**
     * Adds a primitive to the set.
     *
     * @param uri       the uri identifying the primitive
     * @param primitive the primitive
     */
    public void addPrimitive(Uri uri, Primitive primitive) {
        synchronized (active) {
            // A repeated uri replaces only the map entry; the earlier primitive stays in its list
            // and is still drawn, but it can no longer be found by URI.
            byUri.put(uri, primitive);
            pending.add(primitive);
            if (primitive instanceof PrimitiveCollection) {
                // Created on first use and set back to null by clear.
                if (indexed == null) {
                    indexed = new ArrayList<>();
                }
                indexed.add((PrimitiveCollection) primitive);
            }
            // Attached at once, before any prepare, so requestRedraw on the primitive can reach
            // the scene right away.
            primitive.attach(scene);
        }
    }

    /**
     * Removes all primitives, detaching the active ones.
     */
    public void clear() {
        synchronized (active) {
            if (indexed != null) {
                indexed.clear();
                indexed = null;
            }
            // Active and pending primitives are detached, since both were attached when added.
            for (int i = 0, n = active.size(); i < n; ++i) {
                active.get(i).detach(scene);
            }
            for (int i = 0, n = pending.size(); i < n; ++i) {
                pending.get(i).detach(scene);
            }
            byUri.clear();
            active.clear();
            pending.clear();
        }
    }

    @SuppressLint("WrongCall")
    public void draw(Scene scene) {
        if (scene == null) {
            throw new NullPointerException("scene");
        }
        synchronized (active) {
            // Pending primitives are activated first, so anything added since the last frame is
            // drawn in this one.
            activatePending();
            for (int i = 0, n = active.size(); i < n; ++i) {
                active.get(i).draw(scene);
            }
        }
    }

    /**
     * @param uri the uri
     * @return the primitive for the uri or {@code null}.
     */
    public Primitive findPrimitive(Uri uri) {
        synchronized (active) {
            Primitive obj = byUri.get(uri);
            // A direct map hit wins; otherwise collections are asked in the order they were added
            // and the first non-null answer is returned.
            if (obj != null) {
                return obj;
            } else if (indexed != null) {
                for (int i = 0, n = indexed.size(); i < n; ++i) {
                    if ((obj = indexed.get(i).get(uri)) != null) {
                        return obj;
                    }
                }
            }
            // Reached only with obj null, when no map entry or collection matched.
            return obj;
        }
    }

    public BoundingBox getBounds() {
        synchronized (active) {
            BoundingBox bb = null;
            bb = unionBounds(bb, active);
            // Pending primitives are included so the bounds cover items that have not yet been
            // drawn.
            bb = unionBounds(bb, pending);
            return bb;
        }
    }

    public ElementModel pick(HitTester tester) throws DataUnavailableException {
        synchronized (active) {
            for (int i = 0, n = active.size(); i < n; ++i) {
                active.get(i).pick(tester);
            }
        }
        // Read after the lock is released; the tester holds whatever the pick calls offered.
        return tester.getElement();
    }

    /**
     * Prepares the active primitives and activates the pending ones.
     *
     * @param scene gl scene
     */
    public void prepare(Scene scene) {
        if (scene == null) {
            throw new NullPointerException("scene");
        }
        synchronized (active) {
            // Active primitives are prepared again before the pending ones are activated, so a
            // newly added primitive is prepared only once in this call.
            for (int i = 0, n = active.size(); i < n; ++i) {
                active.get(i).prepare(scene);
            }
            activatePending();
        }
    }

    void refresh() {
        try {
            synchronized (active) {
                // Pending primitives load before active ones; a failure there skips every active
                // load and is only logged.
                refreshAll(pending);
                refreshAll(active);
            }
        } catch (DataUnavailableException e) {
            GpsLog.errorWithTrace("Cannot refresh", e);
        }
    }
}
