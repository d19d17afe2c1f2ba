/*
 * Static helpers that turn a float into an integer or decimal string; the integer forms round with
 * Math.round, so 2.5 becomes 3 and -2.5 becomes -2.
 */
package com.dranoria.format;

import com.lanlenex.util.Strings;

final class SimpleFormats {

	private SimpleFormats() {
		// Prevent instantiation
	}

	static String integer(final float da, final int minWidth) {
		return Strings
				.formatNumber(Math.round(da), minWidth, 0);
	}

	static String integer(final float da) {
		return String.valueOf(Math.round(da));
	}

	static String decimal(final float da) {
		return Strings.formatNumber(da, 1, 1);
	}

	static String decimal(final float da, final int maxFrac) {
		return Strings.formatNumber(da, 1, maxFrac);
	}

}
