package com.fenbeno.pmf;

import java.io.IOException;

/**
 * A node of the map file's tree. The container that holds an atom gives it its ref; the name is
 * optional.
 */
public abstract class Atom implements HasAtomRef {

    private AtomRef ref = AtomRef.UNDEFINED;
    private String name;

    public abstract Type getType();

    /**
     * Calls the visit overload of the visitor for this atom's own type.
     */
    public abstract void accept(Visitor visitor) throws IOException;

    @Override
    public AtomRef getRef() {
        return ref;
    }

    public void setRef(final AtomRef ref) {
        this.ref = ref;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
