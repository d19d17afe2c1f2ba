/*
 * Tree atom for a map whose only data is a bounds Segment, which the no-argument constructor
 * leaves null.
 */
package com.fenbeno.pmf;

import java.io.IOException;

/**
 * Atom of a map; its bounds cover the tiles below it.
 */
public class Map extends Atom {

    private Segment bounds;

    public Map() {
    }

    public Map(final Segment bounds) {
        this.bounds = bounds;
    }

    @Override
    public Type getType() {
        return Type.MAP;
    }

    public Segment getBounds() {
        return bounds;
    }

    public void setBounds(final Segment bounds) {
        this.bounds = bounds;
    }

    @Override
    public void accept(final Visitor visitor) throws IOException {
        // Double dispatch: the static type Map picks the visitor's Map overload.
        visitor.visit(this);
    }
}
