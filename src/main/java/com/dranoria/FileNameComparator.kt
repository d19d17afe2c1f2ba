package com.dranoria

import java.io.File

/**
 * A comparator for file names.
 * Directories will be sorted by name (ascending).
 * Directories will be listed before files.
 */
class FileNameComparator : Comparator<File> {
    override fun compare(lhs: File, rhs: File): Int {
        // Directories sort before files. Within each group, names are compared ignoring case, so
        // "A" and "a" compare equal.
        return if (lhs.isDirectory.xor(rhs.isDirectory)) {
            if (lhs.isDirectory) -1 else 1
        } else {
            val leftName = lhs.name
            val rightName = rhs.name
            leftName.compareTo(rightName, ignoreCase = true)
        }
    }
}
