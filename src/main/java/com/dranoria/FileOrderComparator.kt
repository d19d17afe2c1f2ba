/*
 * Sorts files with directories first, then each group by length, largest first.
 */
package com.dranoria

import java.io.File
import java.util.Comparator

class FileOrderComparator : Comparator<File> {

    override fun compare(lhs: File, rhs: File): Int =
        if (lhs.isDirectory != rhs.isDirectory) (if (lhs.isDirectory) -1 else 1) else rhs.length().compareTo(lhs.length())
}
