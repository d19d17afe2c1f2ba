/*
 * Describes a combination of entity kinds as a TypeSet path plus an optional primary kind;
 * equality, hashing and compatibility look only at the path. The Builder unions the type of each
 * added kind into the path and builds a Composite, which requires a primary kind, while EMPTY has
 * the NONE path and a null primary kind.
 */
package com.lanlenex.datastore;

/**
 * Fields in a composite entity.
 *
 */

public abstract class CompositeKind {

    public static final CompositeKind EMPTY = new EmptyKind();

    public static CompositeKind of(EntityInfo... kinds) {
        final Builder builder = new Builder();
        builder.addKinds(kinds);
        // The first argument becomes the primary kind, so at least one kind must be passed; an
        // empty array fails on kinds[0].
        builder.setPrimaryKind(kinds[0]);
        return builder.build();
    }

    abstract TypeSet getPath();

    public EntityInfo getPrimaryKind() {
        return null;
    }

    /**
     * Requires a strict superset, so two composites with equal paths are not compatible with each
     * other.
     */
    public boolean isCompatible(CompositeKind that) {
        return this.getPath().isProperSupersetOf(that.getPath());
    }

    @Override
    public boolean equals(Object o) {
        // Two composites with the same path are equal even when their primary kinds differ.
        return (o instanceof CompositeKind) && ((CompositeKind) o).getPath().equals(getPath());
    }

    @Override
    public int hashCode() {
        return getPath().hashCode();
    }

    @Override
    public String toString() {
        final EntityInfo kind = getPrimaryKind();
        return (kind == null ? "null" : kind.getName()) + "(" + getPath().toString() + ")";
    }

    private static class EmptyKind extends CompositeKind {
        @Override
        TypeSet getPath() {
            return TypeSet.NONE;
        }
    }

    public static class Builder {

        private EntityInfo primaryKind;
        private TypeSet path = TypeSet.NONE;

        public void addKind(EntityInfo kind) {
            path = path.union(kind.getType());
        }

        public void addKinds(EntityInfo... kinds) {
            for (int i = 0; i < kinds.length; i++) {
                addKind(kinds[i]);
            }
        }

        /**
         * The Composite constructor throws IllegalArgumentException unless setPrimaryKind was
         * called with a non-null kind; the primary kind does not have to be among the added kinds.
         */
        public CompositeKind build() {
            return new Composite(primaryKind, path);
        }

        public void setPrimaryKind(EntityInfo kind) {
            this.primaryKind = kind;
        }
    }

    private static class Composite extends CompositeKind {

        private final EntityInfo primaryKind;
        private final TypeSet path;

        public Composite(EntityInfo primaryKind, TypeSet path) {
            if (primaryKind == null) {
                throw new IllegalArgumentException("Cannot build composite without primary kind");
            }
            this.primaryKind = primaryKind;
            this.path = path;
        }

        @Override
        public EntityInfo getPrimaryKind() {
            return primaryKind;
        }

        @Override
        TypeSet getPath() {
            return path;
        }
    }
}
