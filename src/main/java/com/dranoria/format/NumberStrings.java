/*
 * Static string helpers over CharSequences.formatDecimal and Math.round, shared by the package's
 * formatters.
 */
package com.dranoria.format;

import com.lanlenex.util.CharSequences;

final class NumberStrings {

    private NumberStrings() {
    }

    static String formatOneDecimal(float value) {
        return CharSequences.formatDecimal(value, 1, 1).toString();
    }

    static String formatDecimalPlaces(float value, int decimals) {
        return CharSequences.formatDecimal(value, 1, decimals).toString();
    }

    /**
     * Math.round rounds half up, so 2.5 gives "3" and -2.5 gives "-2".
     */
    static String formatRounded(float value) {
        return String.valueOf(Math.round(value));
    }

    /**
     * The value is rounded to a whole number before formatting.
     */
    static String formatRoundedPlaces(float value, int decimals) {
        return CharSequences.formatDecimal((float) Math.round(value), decimals, 0).toString();
    }

}
