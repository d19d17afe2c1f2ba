package com.dranoria

import java.io.File
import java.util.Comparator

class FileOrderComparator : Comparator<File> {

    override fun compare(lhs: File, rhs: File): Int =
        if (if (lhs.isDirectory != rhs.isDirectory) lhs.isDirectory else lhs.length() > rhs.length()) -1 else 1
}
