/*
 * Converts an HTML-marked string into a Compose AnnotatedString, taking the string either directly
 * or from a string resource with format arguments. HtmlCompat parses the text in legacy mode. The
 * plain text is then copied, and each bold, italic, underline or foreground-colour span is added
 * back as a SpanStyle over the same range. Any other kind of span is dropped.
 */
package com.dranoria

import android.graphics.Typeface.BOLD
import android.graphics.Typeface.BOLD_ITALIC
import android.graphics.Typeface.ITALIC
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.core.text.HtmlCompat

/**
 * The resource is formatted first, so the format arguments are filled in before the HTML is
 * parsed.
 */
@Composable
fun annotatedString(@StringRes id: Int, vararg formatArgs: Any) =
    annotatedString(stringResource(id, *formatArgs))


@Composable
fun annotatedString(text: String): AnnotatedString {
    // Keyed on text, so parsing reruns only when the string changes between recompositions.
    val spanned = remember(text) { HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY) }
    // Keyed on the parsed result, so the AnnotatedString is rebuilt only when parsing produced a
    // new Spanned.
    return remember(spanned) {
        buildAnnotatedString {
            var start: Int
            var end: Int
            append(spanned.toString())
            // For example, "<b>Hi</b> there" gives the text "Hi there" with a BOLD StyleSpan from
            // 0 to 2, which becomes a bold SpanStyle over "Hi".
            spanned.getSpans(0, spanned.length, Any::class.java).forEach { span ->
                start = spanned.getSpanStart(span)
                end = spanned.getSpanEnd(span)
                when (span) {
                    is StyleSpan -> when (span.style) {
                        BOLD -> addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
                        ITALIC -> addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
                        BOLD_ITALIC -> addStyle(
                            SpanStyle(
                                fontWeight = FontWeight.Bold,
                                fontStyle = FontStyle.Italic
                            ), start, end
                        )
                    }
                    is UnderlineSpan -> addStyle(
                        SpanStyle(textDecoration = TextDecoration.Underline),
                        start,
                        end
                    )
                    is ForegroundColorSpan -> addStyle(
                        SpanStyle(color = Color(span.foregroundColor)),
                        start,
                        end
                    )
                }
            }
        }

    }
}
