/*
 * Holds a property's name and Java type, along with an unqualified column reference built from the
 * name.
 */
package com.lanlenex.datastore;

import com.lanlenex.datastore.sql.QualifiedName;

/**
 * Reflects a named property of an entity, its type and its column.
 *
 */
public final class NamedProperty {

    private final String name;
    private final Class<?> type;
    private final QualifiedName column;

    NamedProperty(String name, Class<?> type) {
        this.name = name;
        this.type = type;
        this.column = new QualifiedName(name);
    }

    public QualifiedName getColumn() {
        return column;
    }

    public String getName() {
        return name;
    }

    public Class<?> getType() {
        return type;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and the hash code use only the name, so two properties with the same name but
        // different types count as equal, for example in a set.
        return obj instanceof NamedProperty && ((NamedProperty) obj).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name + "(" + type + ")";
    }

}
