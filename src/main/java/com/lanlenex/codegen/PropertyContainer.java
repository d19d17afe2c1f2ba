package com.lanlenex.codegen;

import java.util.Map;

/**
 * Root interface of the model types: a set of named property values that tracks unsaved changes.
 */
public interface PropertyContainer {

    Object getProperty(String name);

    void setProperty(String name, Object value);

    boolean hasProperty(String name);

    void removeProperty(String name);

    /**
     * The stored properties, as name and value pairs.
     */
    Iterable<Map.Entry<String, Object>> getProperties();

    /**
     * True when a property was set or removed since the last {@link #clearDirty()}.
     */
    boolean isDirty();

    void clearDirty();
}
