/*
 * Process-wide map from a runtime class to its parsed LatchedClass, filled on first request and
 * reused afterwards, so the reflective scan runs once per class.
 */
package com.lanlenex.bind;

import java.util.HashMap;
import java.util.Map;

class LatchCache {

	// Needed to access the factory from within a static context.
	private static LatchCache instance = new LatchCache();
	
	@SuppressWarnings("rawtypes")
	private final Map<Class<?>,LatchedClass<?>> latched = new HashMap<Class<?>,LatchedClass<?>>();
	
	/**
	 * Each new LatchCache becomes the static instance, so later lookups through of use that
	 * object's own map.
	 */
	public LatchCache() {
		instance = this;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> LatchedClass<T> of(T target) {
		final Class<T> cls = (Class<T>) target.getClass();
		return of(cls);
	}
	
	public static <T> LatchedClass<T> of(Class<T> type) {
		return instance.ofInstance(type);
	}
	
	@SuppressWarnings("unchecked")
	public <T> LatchedClass<T> ofInstance(Class<T> type) {
		LatchedClass<T> l = (LatchedClass<T>) latched.get(type);
		if (l == null) {
			l = new LatchedClass<T>(type);
			latched.put(type, l);
		}
		return l;
	}
	
}
