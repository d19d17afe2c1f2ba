/*
 * Lets subclasses supply only the three-argument format; the one-argument form forwards to it with
 * a null unit and FLAG_DEFAULT.
 */
package com.dranoria.format;

/**
 * Helper class to implement {@link Formattable}.
 */
public abstract class AbstractFormattable implements Formattable {

	@Override
	public abstract void format(final CharSequence value,
			final CharSequence unit, final int flags);

	@Override
	public final void format(final CharSequence value) {
		format(value, null, Formattable.FLAG_DEFAULT);
	}

}
