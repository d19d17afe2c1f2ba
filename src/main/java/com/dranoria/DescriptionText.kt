package com.dranoria

import android.graphics.Color
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan

/**
 * Marks a tag within a description. Stored descriptions carry the tags in escaped text: a tag is
 * written as `[tag]`, and a literal `[`, `]` or `\` is preceded by `\`.
 */
class DescriptionText : BackgroundColorSpan(TAG_COLOR) {

    companion object {

        private val TAG_COLOR = Color.argb(60, 0, 120, 255)

        /**
         * The text with its tag spans written as brackets.
         */
        @JvmStatic
        fun toEscapedText(text: Spanned): String {
            val starts = HashSet<Int>()
            val ends = HashSet<Int>()
            for (span in text.getSpans(0, text.length, DescriptionText::class.java)) {
                starts.add(text.getSpanStart(span))
                ends.add(text.getSpanEnd(span))
            }
            val out = StringBuilder()
            for (i in 0..text.length) {
                if (i in ends) out.append(']')
                if (i in starts) out.append('[')
                if (i < text.length) {
                    val c = text[i]
                    if (c == '[' || c == ']' || c == '\\') out.append('\\')
                    out.append(c)
                }
            }
            return out.toString()
        }

        /**
         * Reads escaped text back into text with tag spans.
         */
        @JvmStatic
        fun fromEscapedText(escaped: String?): Spannable {
            // A node without a description shows as empty text.
            val text = escaped ?: ""
            val out = SpannableStringBuilder()
            var tagStart = -1
            var i = 0
            while (i < text.length) {
                val c = text[i]
                when {
                    c == '\\' && i + 1 < text.length -> {
                        out.append(text[i + 1])
                        i++
                    }
                    c == '[' && tagStart < 0 -> tagStart = out.length
                    c == ']' && tagStart >= 0 -> {
                        if (out.length > tagStart) {
                            out.setSpan(DescriptionText(), tagStart, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        tagStart = -1
                    }
                    else -> out.append(c)
                }
                i++
            }
            return out
        }

        @JvmStatic
        fun toSpanned(text: String?): Spanned? = text?.let { fromEscapedText(it) }

        /**
         * The description for display; an empty text when there is none.
         */
        @JvmStatic
        fun format(text: String?): CharSequence = toSpanned(text) ?: ""

        /**
         * Makes the selected text a tag.
         */
        @JvmStatic
        fun addTag(text: Editable) {
            val start = Selection.getSelectionStart(text)
            val end = Selection.getSelectionEnd(text)
            if (start in 0 until end) {
                text.setSpan(DescriptionText(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        /**
         * Removes the tags at the selection.
         */
        @JvmStatic
        fun removeTag(text: Editable) {
            val start = Selection.getSelectionStart(text)
            val end = Selection.getSelectionEnd(text)
            for (span in text.getSpans(start, end, DescriptionText::class.java)) {
                text.removeSpan(span)
            }
        }
    }
}
