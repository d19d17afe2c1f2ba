package com.lanlenex.jsonite;

public final class JsonObjects {

	/**
	 * Tries to find the first value of type <code>JsonObject</code> from
	 * <code>data</code>.
	 * 
	 * @param data elements
	 * @return A non-<code>null</code> mutable JSON object. In case the a base value
	 *         was not found a new <code>JsonObject</code> will be returned.
	 */
	public static JsonObject firstObject(JsonElement... data) {
		for (int i = 0; i < data.length; i++) {
			// Null entries are skipped. The match is returned itself, not a copy; with no match or
			// no arguments a new empty object is returned.
			if (data[i] != null && data[i].isObject()) {
				return data[i].asObject();
			}
		}
		return new JsonObject();
	}

}
