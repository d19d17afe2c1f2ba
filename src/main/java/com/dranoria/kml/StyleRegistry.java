/*
 * Keeps styles by key and resolves styleUrl references to them.
 */
package com.dranoria.kml;

import com.fenbeno.model.Style;
import com.lanlenex.util.GpsLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

class StyleRegistry {

	private final Map<String, Style> styles = new HashMap<>();

	public void putStyle(String key, Style style) {
		Objects.requireNonNull(key);
		final Style s = styles.get(key);
		if (s == null) {
			styles.put(key, style);
		} else {
			// A repeated key copies the new style into the stored one, so the stored object stays
			// the one returned by getStyle.
			s.edit().copyFrom(style).commit();
		}
	}

	public Style getStyle(String styleUrl) {
		Style style = null;
		if (styleUrl != null && styleUrl.length() >= 1) {
			// Only a local reference resolves, by the text after the hash; any other non-empty
			// reference is logged and gives null.
			if (styleUrl.startsWith("#")) {
				final String key = styleUrl.substring(1);
				style = styles.get(key);
			} else {
				GpsLog.warn("External styles are not supported: " + styleUrl);
			}
		}
		return style;
	}
}
