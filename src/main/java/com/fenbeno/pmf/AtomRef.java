/*
 * Identifies an atom by a numeric id plus the container it came from; equality and hashing use
 * only the id, so refs from different containers with the same id compare equal.
 */
package com.fenbeno.pmf;

public class AtomRef implements HasAtomRef {

    /**
     * Fixed refs with no origin: UNDEFINED uses id -1 and ROOT uses id 0.
     */
    public static final AtomRef UNDEFINED = new AtomRef(null, -1);
    public static final AtomRef ROOT = new AtomRef(null, 0);

    private final Container origin;
    private final long id;

    private AtomRef(final Container origin, final long id) {
        this.origin = origin;
        this.id = id;
    }

    @Override
    public AtomRef getRef() {
        return this;
    }

    public Container getOrigin() {
        return origin;
    }

    public long getValue() {
        return id;
    }

    @Override
    public int hashCode() {
        return new Long(id).hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        return (obj instanceof AtomRef) && ((AtomRef) obj).id == id;
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }

    public static AtomRef of(final Container origin, final long id) {
        return new AtomRef(origin, id);
    }

}
