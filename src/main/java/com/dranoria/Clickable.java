/*
 * Turns links in text into spans whose clicks are routed by URI scheme. htmlToClickable uses
 * already-styled text as is and parses anything else as HTML, then copies the result into a
 * SpannableString. makeClickable then replaces each URLSpan with a ClickSpan over the same range
 * with the same flags.
 */
package com.dranoria;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;

import com.dranoria.text.HtmlTagHandler;
import com.fenbeno.model.IntentProvider;
import com.lanlenex.datastore.DataStoreException;
import com.lanlenex.util.Types;

public final class Clickable {

	private Clickable() {
	}

	/**
	 * Replaces every URL span with a span that handles the link itself.
	 * 
	 * @param source
	 *            the text whose URL spans are replaced
	 * @return the same text with clickable spans
	 */
	public static Spanned makeClickable(final Spannable source) {
		// getSpans returns an array before the loop starts, so removing and adding spans inside
		// the loop does not disturb the iteration.
		for (URLSpan span : source.getSpans(0, source.length(), URLSpan.class)) {
			final int start = source.getSpanStart(span);
			final int end = source.getSpanEnd(span);
			final int flags = source.getSpanFlags(span);
			source.removeSpan(span);
			// Reusing the original start, end and flags keeps the link's extent and its span
			// behaviour unchanged.
			source.setSpan(new ClickSpan(span.getURL()), start, end, flags);
		}
		return source;
	}

	public static Spanned htmlToClickable(final CharSequence source) {
		final Spanned html;
		if (source instanceof Spanned) {
			html = (Spanned) source;
		} else {
            final HtmlTagHandler htmlTagHandler = new HtmlTagHandler(DranoRia.getInstance());
            //noinspection deprecation
            html = Html.fromHtml(source.toString(), null, htmlTagHandler);
		}
		// makeClickable edits spans in place, so it gets a mutable SpannableString copy instead of
		// the Spanned it was given.
		return makeClickable(new SpannableString(html));
	}

	private static class ClickSpan extends URLSpan {

		public ClickSpan(final String text) {
			super(text);
		}

		@Override
		public void onClick(final View widget) {
			Uri uri = Uri.parse(getURL());
			Context context = widget.getContext();

			// Only the exact schemes "help" and "http" match here. Any other scheme, including
			// "https", falls through to the data lookup below.
			if ("help".equals(uri.getScheme())) {
				BrowseResourceActivity.start(context, uri);
			} else if ("http".equals(uri.getScheme())) {
				final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			} else {
				try {
					// The URI is resolved through DataAccess. An IntentProvider supplies its own
					// intent, and any other object falls back to the default URLSpan click. Lookup
					// failures are reported instead of thrown.
					Object object = DataAccess.getObject(uri, Object.class);
					if (Types.castOrNull(object, IntentProvider.class) != null) {
						Intent intent = ((IntentProvider) object).getIntent(context);
						context.startActivity(intent);
					} else {
						super.onClick(widget);
					}
				} catch (DataStoreException exception) {
					DranoRia.reportError(exception);
				}
			}

		}
	}
}
