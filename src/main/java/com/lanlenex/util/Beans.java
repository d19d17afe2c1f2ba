/*
 * Caches one Bean per class in a static map, building it on first request and returning the same
 * instance afterward.
 */
package com.lanlenex.util;

import java.util.HashMap;
import java.util.Map;

public final class Beans {

	private static Map<Class,Bean> BEANS = new HashMap<Class,Bean>();

	private Beans() {
	}

	public static Bean fromType(Class<?> type) {
		Bean def = BEANS.get(type);
		if (def == null) {
			def = new Bean(type);
			BEANS.put(type, def);
		}
		return def;
	}
}
