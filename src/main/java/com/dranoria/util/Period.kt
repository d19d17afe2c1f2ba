/*
 * Holds year, month and day counts, and parses an ISO-8601-style period such as P1Y2M3W4D, folding
 * weeks into days. parse accepts the Y, M, W and D fields only in that order, ignores case, and
 * rejects text that has none of them.
 */
package com.dranoria.util

import java.util.regex.Pattern

class Period(
    val years: Int = 0,
    val months: Int = 0,
    val days: Int = 0,
) {

    /**
     * Zero and negative parts are omitted and a trailing space remains, so Period(1, 0, 3) prints
     * "1 years 3 days " and an all-zero period prints an empty string.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        if (years > 0) {
            sb.append("$years years ")
        }
        if (months > 0) {
            sb.append("$months months ")
        }
        if (days > 0) {
            sb.append("$days days ")
        }
        return sb.toString()
    }

    companion object {

        private val PATTERN = Pattern.compile(
            "([-+]?)P(?:([-+]?[0-9]+)Y)?" +
                    "(?:([-+]?[0-9]+)M)?" +
                    "(?:([-+]?[0-9]+)W)?" +
                    "(?:([-+]?[0-9]+)D)?",
            Pattern.CASE_INSENSITIVE
        )

        fun parse(text: CharSequence): Period {
            val matcher = PATTERN.matcher(text)
            if (matcher.matches()) {
                var negate = false
                val sign = matcher.group(1)
                // A leading '-' negates every field after that field's own sign is parsed, so
                // "-P1Y-2D" gives years -1 and days 2.
                if ("-" == sign) {
                    negate = true
                }
                val yearsStr = matcher.group(2)
                val monthsStr = matcher.group(3)
                val weeksStr = matcher.group(4)
                val daysStr = matcher.group(5)
                // "P" alone matches the pattern but captures no field, so it falls through to the
                // exception.
                if (yearsStr != null || monthsStr != null || daysStr != null || weeksStr != null) {
                    val years = parseGroup(text, yearsStr, negate)
                    val months = parseGroup(text, monthsStr, negate)
                    val weeks = parseGroup(text, weeksStr, negate)
                    // For example, "P2W3D" gives days 3 + 7 × 2 = 17.
                    val days = parseGroup(text, daysStr, negate) + 7 * weeks
                    return Period(years, months, days)
                }
            }
            throw IllegalArgumentException("Text cannot be parsed to a Period")
        }

        private fun parseGroup(text: CharSequence, str: String?, negate: Boolean): Int {
            var value = 0
            if (str != null) {
                // toInt accepts the captured '+' or '-' sign; digits beyond the Int range throw
                // NumberFormatException.
                value = str.toInt()
                if (negate) {
                    value = -value
                }
            }
            return value
        }

    }

}
