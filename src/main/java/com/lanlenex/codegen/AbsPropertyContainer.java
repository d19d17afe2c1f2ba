/*
 * Keeps named values in a HashMap and sets a dirty flag when a set or remove actually changes the
 * map; clearDirty resets the flag. Null values are never stored, because setting null removes the
 * name, so hasProperty and the two-argument getProperty agree.
 */
package com.lanlenex.codegen;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Property map behind the generated model classes.
 */
public abstract class AbsPropertyContainer implements PropertyContainer {
    private final Map<String, Object> properties = new HashMap<>();
    private boolean dirty;

    @Override
    public Object getProperty(String name) {
        return properties.get(name);
    }

    /**
     * The stored value, or {@code defaultValue} when nothing is stored under the name.
     */
    public Object getProperty(String name, Object defaultValue) {
        final Object value = properties.get(name);
        return value != null ? value : defaultValue;
    }

    @Override
    public void setProperty(String name, Object value) {
        if (value == null) {
            removeProperty(name);
            return;
        }
        final Object old = properties.put(name, value);
        // Setting "a" to 1 when it already holds an equal 1 leaves dirty as it was, because values
        // are compared with equals, not identity.
        if (!Objects.equals(old, value)) {
            dirty = true;
        }
    }

    @Override
    public boolean hasProperty(String name) {
        return properties.containsKey(name);
    }

    @Override
    public void removeProperty(String name) {
        // Removing a name that is not present does not mark the container dirty.
        if (properties.remove(name) != null) {
            dirty = true;
        }
    }

    @Override
    public Iterable<Map.Entry<String, Object>> getProperties() {
        // A read-only live view: it shows later changes, and setValue or iterator removal throws
        // UnsupportedOperationException.
        return Collections.unmodifiableMap(properties).entrySet();
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    @Override
    public void clearDirty() {
        dirty = false;
    }
}
