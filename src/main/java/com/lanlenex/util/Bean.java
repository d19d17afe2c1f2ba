/*
 * Builds a property table for a class by reflection once, in the constructor, then reads and
 * writes those properties by name on any instance. Each getter found is paired with a public
 * one-argument setter whose parameter type is exactly the getter's return type, and the pair is
 * stored under its property name in discovery order.
 */
package com.lanlenex.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The properties of a type, found from its public getX/isX methods and matching setX methods. A
 * getter annotated with {@link ColumnName} names its property; otherwise the name is x. The bean
 * name is the simple name of the type.
 */
public final class Bean {
    private final String name;
    private final Map<String, Property> properties = new LinkedHashMap<>();

    public Bean(Class<?> type) {
        this.name = type.getSimpleName();
        // getMethods includes inherited public methods; static ones, ones with parameters and ones
        // declared by Object, such as getClass, are skipped.
        for (Method getter : type.getMethods()) {
            if (Modifier.isStatic(getter.getModifiers()) || getter.getParameterTypes().length != 0
                    || getter.getDeclaringClass() == Object.class) {
                continue;
            }
            final String methodName = getter.getName();
            final String stem;
            // The length checks keep a method named just get or is from giving an empty stem,
            // whose first character is read below.
            if (methodName.startsWith("get") && methodName.length() > 3
                    && getter.getReturnType() != void.class) {
                stem = methodName.substring(3);
            } else if (methodName.startsWith("is") && methodName.length() > 2
                    && (getter.getReturnType() == boolean.class
                    || getter.getReturnType() == Boolean.class)) {
                stem = methodName.substring(2);
            } else {
                continue;
            }
            Method setter;
            try {
                // A setter that takes a wider or boxed type does not match, so such a property is
                // read-only with a null setter.
                setter = type.getMethod("set" + stem, getter.getReturnType());
            } catch (NoSuchMethodException e) {
                setter = null;
            }
            final ColumnName column = getter.getAnnotation(ColumnName.class);
            // e.g. getStartTime gives startTime and isGps gives gps, while getURL gives uRL
            // because only the first letter is lowered.
            final String propertyName = column != null ? column.value()
                    : Character.toLowerCase(stem.charAt(0)) + stem.substring(1);
            // Two getters that yield the same property name, such as getX and isX both returning
            // boolean, share one entry, and the one found later replaces the earlier.
            properties.put(propertyName, new Property(propertyName, getter, setter));
        }
    }

    public String getName() {
        return name;
    }

    /**
     * The named property, or null when the type has none.
     */
    public Property getProperty(String propertyName) {
        return properties.get(propertyName);
    }

    public Collection<Property> getProperties() {
        // A read-only view in insertion order, backed by the map.
        return Collections.unmodifiableCollection(properties.values());
    }

    public Object getValue(Object obj, String propertyName) {
        return requireProperty(propertyName).getValue(obj);
    }

    public void setValue(Object obj, String propertyName, Object value) {
        requireProperty(propertyName).setValue(obj, value);
    }

    /**
     * Unknown names throw BeanException here, whereas getProperty returns null.
     */
    private Property requireProperty(String propertyName) {
        final Property property = properties.get(propertyName);
        if (property == null) {
            throw new BeanException("No property " + propertyName + " in " + name);
        }
        return property;
    }
}
