/*
 * Map atom holding one mutable CoordinateTuple location and routing visitors to their Waypoint
 * overload.
 */
package com.fenbeno.pmf;

import com.fenbeno.coord.tuples.CoordinateTuple;

import java.io.IOException;

public class Waypoint extends Atom {

    private CoordinateTuple location;

    public Waypoint(CoordinateTuple location) {
        this.location = location;
    }

    /**
     * Package-private, so only this package can create a waypoint whose location stays null until
     * setLocation.
     */
    Waypoint() {
    }

    @Override
    public Type getType() {
        return Type.WAYPOINT;
    }

    public void setLocation(CoordinateTuple location) {
        this.location = location;
    }

    public CoordinateTuple getLocation() {
        return location;
    }

    @Override
    public void accept(Visitor visitor) throws IOException {
        visitor.visit(this);
    }
}
