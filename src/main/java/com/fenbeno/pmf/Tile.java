/*
 * Map atom describing a tile by its bounding Area and a format string; both are mutable and stay
 * null after the no-argument constructor, and accept hands the tile to the visitor's Tile
 * overload.
 */
package com.fenbeno.pmf;

import java.io.IOException;

public class Tile extends Atom {

    private Area bounds;

    private String format;

    public Tile() {
    }

    public Tile(Area bounds, String format) {
        this.bounds = bounds;
        this.format = format;
    }

    @Override
    public Type getType() {
        return Type.TILE;
    }

    public void setBounds(final Area bounds) {
        this.bounds = bounds;
    }

    public Area getBounds() {
        return bounds;
    }

    public void setFormat(final String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    @Override
    public void accept(Visitor visitor) throws IOException {
        visitor.visit(this);
    }
}
