/*
 * Turns HTML or already styled text into a Spanned whose links are handled by scheme through
 * LinkSpan, not by the default URLSpan handling. htmlToSpanned parses plain text as HTML and
 * copies the result into a SpannableString. It then passes the copy to replaceUrlSpans, which
 * swaps each URLSpan in place for a LinkSpan over the same range and flags.
 */
package com.dranoria

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import com.dranoria.res.ContextResourceManager
import com.fenbeno.model.IntentProvider
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.util.GpsLog
import java.net.URISyntaxException

object HtmlLinks {

    private class LinkSpan(url: String?) : URLSpan(url) {

        override fun onClick(widget: View) {
            val uri = Uri.parse(url)

            val context = widget.context

            // A URL without a scheme, such as a bare path, is logged and the click is dropped.
            when (uri.scheme ?: run {
                GpsLog.error("Failed to handle clickable URL $url")
                return
            }) {

                "help" -> {
                    BrowseResourceActivity.startForUri(context, uri)
                }

                "intent" -> try {
                    // A parse error or a missing target activity is only logged, not thrown.
                    context.startActivity(Intent.parseUri(url, 0))
                } catch (ex: URISyntaxException) {
                    GpsLog.error("Failed to handle clickable URL $url")
                } catch (ex: ActivityNotFoundException) {
                    GpsLog.error("Failed to handle clickable URL $url")
                }

                "entity" -> try {
                    // Resolves the URI to a stored object; only an IntentProvider result opens an
                    // activity, and anything else falls back to the plain URLSpan click.
                    val intentProvider = DatastoreManager.fromUri(
                        uri, Any::class.java
                    )
                    if (intentProvider is IntentProvider) {
                        context.startActivity(intentProvider.getIntent(context))
                    } else {
                        super.onClick(widget)
                    }
                } catch (ex: DataUnavailableException) {
                    // Missing data goes to the app's error reporting rather than the log.
                    DranoRia.reportError(ex)
                }

                "http", "https", "market" ->
                    context.startActivity(Intent(Intent.ACTION_VIEW, uri))

                else -> GpsLog.error("Failed to handle clickable URL $url")

            }
        }
    }

    fun replaceUrlSpans(spanned: Spannable): Spanned {
        // Mutates the spannable it is given; each new span keeps the old span's start, end and
        // flags.
        for (urlSpan in spanned.getSpans(0, spanned.length, URLSpan::class.java)) {
            val start = spanned.getSpanStart(urlSpan)
            val end = spanned.getSpanEnd(urlSpan)
            val flags = spanned.getSpanFlags(urlSpan)
            spanned.removeSpan(urlSpan)
            spanned.setSpan(LinkSpan(urlSpan.url), start, end, flags)
        }
        return spanned
    }

    fun htmlToSpanned(str: CharSequence): Spanned {
        // Styled input skips HTML parsing; plain text is parsed with ContextResourceManager as the
        // image getter and no tag handler.
        val source = if (str is Spanned) {
            str
        } else {
            val resourceManager = ContextResourceManager(DranoRia.getInstance())
            Html.fromHtml(str.toString(), resourceManager, null)
        }
        // Copying leaves the caller's text unchanged while the spans are swapped.
        return replaceUrlSpans(SpannableString(source))
    }
}
