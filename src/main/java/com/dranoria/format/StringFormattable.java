package com.dranoria.format;

/**
 * A formattable that collects the formatted text in a string.
 */
public class StringFormattable extends AbstractFormattable {

	private StringBuilder sb = new StringBuilder();

	private boolean showUnit = true;

	/**
	 * Sets whether the unit is to be shown when formatting.
	 * 
	 * @param show
	 *            {@code true} if the unit should be shown.
	 */
	public void showUnit(final boolean show) {
		showUnit = show;
	}

	/**
	 * Clears the content so far.
	 */
	public void clear() {
		sb.setLength(0);
	}

	/**
	 * Appends the given string.
	 * 
	 * @param s
	 *            The string to append.
	 */
	public void append(final String s) {
		sb.append(s);
	}

	/**
	 * Appends the given character.
	 * 
	 * @param c
	 *            The character to append.
	 */
	public void append(final char c) {
		sb.append(c);
	}

	/**
	 * @return The current content.
	 */
	@Override
	public String toString() {
		return sb.toString();
	}

	@Override
	public void format(final CharSequence value, final CharSequence unit,
			final int flags) {
		// Appends without clearing or separators, so call clear() between values; the unit follows
		// the value directly.
		sb.append(value);
		// showUnit(false) drops units, and a null unit adds nothing.
		if (showUnit && unit != null)
			sb.append(unit);
	}

}
