/*
 * Accepts every directory, plus files whose lowercased name matches any pattern; with no patterns,
 * only directories pass.
 */
package com.dranoria

import com.dranoria.util.PatternMatcher
import java.io.File
import java.io.FileFilter

class PatternFileFilter(private val patterns: Array<String>) :
    FileFilter {

    override fun accept(pathname: File): Boolean =
        pathname.isDirectory ||
        patterns.any {
            val n = pathname.name.lowercase()
            PatternMatcher.matches(it, n)
        }
}
