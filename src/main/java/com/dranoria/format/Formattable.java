package com.dranoria.format;

/**
 * Interface to communicate with formatters.
 */
public interface Formattable {

	/**
	 * Same value as FLAG_INFO, so default output carries the info level.
	 */
	static final int FLAG_DEFAULT = 0x1;

	public static final int FLAG_INFO = 0x1;

	public static final int FLAG_WARN = 0x2;

	/**
	 * Not a separate bit: 0x3 is INFO and WARN together, so test it with (flags & MASK_COLORS).
	 */
	public static final int FLAG_ERROR = 0x3;

	/**
	 * Bits from 0x4 up are independent of the two low bits and combine freely.
	 */
	public static final int FLAG_WRAP = 0x4;

	public static final int FLAG_ROUND = 0x8;

	public static final int FLAG_VOICE = 0x10;

	public static final int MASK_COLORS = 0x3;

	public static final String UNDEFINED = "-";

	/**
	 * Delivers the value and the unit.
	 * 
	 * @param value
	 *            The value. Usually numerical. Some formatters may ignore the
	 *            value.
	 * @param unit
	 *            The unit symbol.
	 * @param flags
	 *            Flags that give hints on how the formatter should deal with
	 *            the value.
	 */
	void format(CharSequence value, CharSequence unit, int flags);

	/**
	 * Fallback when no unit is given.
	 * 
	 * @param value
	 *            The value to format.
	 */
	void format(CharSequence value);

}
