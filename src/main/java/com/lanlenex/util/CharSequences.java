package com.lanlenex.util;

import android.content.Context;

import java.text.NumberFormat;

/**
 * Text helpers: formatted resource strings, decimal numbers, character ranges, hex digits.
 */
public final class CharSequences {

    private static final char[] HEX_LOWER = "0123456789abcdef".toCharArray();
    private static final char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();

    private CharSequences() {
    }

    /**
     * The string resource formatted with the arguments.
     */
    public static CharSequence format(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }

    public static CharSequence getString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }

    /**
     * The number with at least {@code integerDigits} integer digits and exactly
     * {@code fractionDigits} fraction digits, in the default locale, without grouping.
     */
    public static CharSequence format(double value, int integerDigits, int fractionDigits) {
        final NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(false);
        format.setMinimumIntegerDigits(integerDigits);
        format.setMinimumFractionDigits(fractionDigits);
        format.setMaximumFractionDigits(fractionDigits);
        return format.format(value);
    }

    public static CharSequence formatDecimal(double value, int integerDigits, int fractionDigits) {
        return format(value, integerDigits, fractionDigits);
    }

    /**
     * The characters from {@code start} (inclusive) to {@code end} (exclusive).
     */
    public static CharSequence fromChars(char[] chars, int start, int end) {
        return new String(chars, start, end - start);
    }

    /**
     * The items' texts with the separator between them; no items give the empty string.
     */
    public static String join(CharSequence separator, Iterable<?> items) {
        final StringBuilder sb = new StringBuilder();
        if (items == null) {
            return "";
        }
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                sb.append(separator);
            }
            first = false;
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * Number of lines: one more than the number of line feeds; zero for empty text.
     */
    public static int countLines(CharSequence text) {
        if (text == null || text.length() == 0) {
            return 0;
        }
        int lines = 1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                lines++;
            }
        }
        return lines;
    }

    public static String toHexString(byte[] bytes, boolean uppercase) {
        final char[] digits = uppercase ? HEX_UPPER : HEX_LOWER;
        final char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = digits[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = digits[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
