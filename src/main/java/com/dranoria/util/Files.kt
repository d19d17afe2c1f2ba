/*
 * Lists a file followed by each parent up to the top of its path, lazily or as a list; for
 * example, /a/b gives /a/b, /a, /.
 */
package com.dranoria.util

import java.io.File

fun File.reverseSegmentSequence(): Sequence<File> {
    return sequence {
        var file: File? = this@reverseSegmentSequence
        while (file != null) {
            yield(file)
            file = file.parentFile
        }
    }
}

fun File.reverseSegments(): List<File> {
    return reverseSegmentSequence().toList()
}
