package com.dranoria.format;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fenbeno.client.Strings;

/**
 * A text formatter that forwards formatting to a {@link TextView}.
 */
public class TextViewFormattable extends AbstractFormattable {

	private TextView view;

	/**
	 * Constructor that takes the {@link TextView} directly.
	 */
	public TextViewFormattable(final TextView view) {
		this.view = view;
	}

	/**
	 * Lookup-Constructor that takes the text view ID.
	 */
	public TextViewFormattable(final View root, final int rid) {
		// A missing id fails here with NullPointerException rather than on the first format call.
		view = (TextView) root.findViewById(rid);
		if (view == null) {
			throw new NullPointerException();
		}
	}

	/**
	 * Lookup-Constructor that takes the text view ID.
	 */
	public TextViewFormattable(final Activity activity, final int rid) {
		view = (TextView) activity.findViewById(rid);
		if (view == null) {
			throw new NullPointerException();
		}
	}

	@Override
	public void format(final CharSequence value, final CharSequence unit,
			final int flags) {
		final StringBuilder sb = new StringBuilder();
		sb.append(value);
		if (unit != null) {
			// HTML rendering would fold a newline into a space, so a two-line unit shows as "a/b".
			sb.append(unit.toString().replace(Strings.NEWLINE_STRING, "/"));
		}
		// Value and unit are parsed as HTML, so markup characters in them take effect.
		view.setText(Html.fromHtml(sb.toString()));
	}
}
