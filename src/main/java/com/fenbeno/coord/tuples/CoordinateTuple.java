package com.fenbeno.coord.tuples;

import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonValueSupplier;

/**
 * Abstract base class for other coordinate classes.
 * <p>
 * It implements {@link JsonValueSupplier} to allow classes to convert themselves to JSON.
 */
public abstract class CoordinateTuple implements JsonValueSupplier {

    /**
     * Optional name of the point.
     */
    protected String name;
    protected String warningMessage;

    /**
     * Every coordinate is annotated with its {@link CoordinateType}.
     */
    private CoordinateType type;

    /**
     * Creates a new instance of a {@code CoordinateTuple}.
     */
    public CoordinateTuple() {
    }

    @Override
    public JsonElement toValue() {
        // Subclasses that support JSON must override this. On any other subclass the call throws.
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the type used by this coordinate.
     *
     * @return the used type.
     */
    public CoordinateType getType() {
        // Null after the no-argument constructor until setType is called. Subclasses may override
        // this getter.
        return type;
    }

    public void setType(CoordinateType type) {
        this.type = type;
    }

    /**
     * Sets the name of the coordinate tuple. Names can be useful when dealing with multiple points.
     *
     * @param name the name to be assigned to this coordinate tuple.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Creates a new instance of the {@code CoordinateTuple} of the given type.
     *
     * @param type the coordinate type of this coordinate tuple.
     */
    public CoordinateTuple(CoordinateType type) {
        this.type = type;
    }
}
