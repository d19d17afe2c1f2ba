package com.dranoria.util

/**
 * Matches file names against glob patterns, where `*` stands for any run of characters and `?`
 * for one character.
 */
object PatternMatcher {

    @JvmStatic
    fun matches(pattern: String, name: String): Boolean {
        val regex = StringBuilder()
        for (c in pattern) {
            when (c) {
                '*' -> regex.append(".*")
                '?' -> regex.append('.')
                else -> regex.append(Regex.escape(c.toString()))
            }
        }
        return Regex(regex.toString()).matches(name)
    }
}
