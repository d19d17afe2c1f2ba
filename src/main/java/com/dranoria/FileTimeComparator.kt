package com.dranoria

import java.io.File

/**
 * A comparator for files by modification time.
 * Entries will be listed so that oldest ones get listed first.
 * Directories will be listed before non-directories.
 */
class FileTimeComparator : Comparator<File> {
    override fun compare(lhs: File, rhs: File): Int {
        // True when exactly one of the two is a directory; then that directory sorts first.
        // Otherwise the older one sorts first.
        val oneIsDirectory = lhs.isDirectory.xor(rhs.isDirectory)
        return if (oneIsDirectory) {
            if (lhs.isDirectory) -1 else 1
        } else {
            lhs.lastModified().compareTo(rhs.lastModified())
        }
    }

}
