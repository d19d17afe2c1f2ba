/*
 * Memoises one ClassMapping per class so that annotation scanning runs once per class for each
 * cache instance; the plain HashMap has no synchronisation.
 */
package com.lanlenex.xml;

import java.util.HashMap;
import java.util.Map;

class MappingCache {
    private final Map<Class<?>, ClassMapping> cache = new HashMap<Class<?>, ClassMapping>();

    public ClassMapping getMapping(Class<?> clazz) {
        ClassMapping mapping = cache.get(clazz);
        if (mapping == null) {
            mapping = ClassMapping.forClass(clazz);
            cache.put(clazz, mapping);
        }
        return mapping;
    }

}
