/*
 * Wraps a bean property's reflective getter and optional setter, reading and writing values on a
 * given object and turning reflective failures into BeanException.
 */
package com.lanlenex.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A bean property: a getter and, when writable, a setter.
 */
public final class Property {
    private final String name;
    private final Method getter;
    private final Method setter;

    /**
     * A null setter marks the property read-only; the type comes from the getter, so the getter
     * must not be null.
     */
    Property(String name, Method getter, Method setter) {
        this.name = name;
        this.getter = getter;
        this.setter = setter;
    }

    public String getName() {
        return name;
    }

    /**
     * The type the getter returns.
     */
    public Class<?> getType() {
        return getter.getReturnType();
    }

    public Object getValue(Object obj) {
        try {
            return getter.invoke(obj);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Exceptions thrown inside the getter arrive as InvocationTargetException and are
            // wrapped the same way.
            throw new BeanException(e);
        }
    }

    public void setValue(Object obj, Object value) {
        if (setter == null) {
            throw new BeanException("Property " + name + " is read-only");
        }
        try {
            setter.invoke(obj, value);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new BeanException(e);
        }
    }
}
