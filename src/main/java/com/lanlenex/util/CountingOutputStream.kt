/*
 * Forwards every call to a wrapped stream and totals the bytes handed to its write methods.
 */
package com.lanlenex.util

import java.io.OutputStream

class CountingOutputStream(private val inner: OutputStream) : OutputStream() {
    var bytesWritten: Long = 0

    override fun close() {
        inner.close()
    }

    override fun flush() {
        inner.flush()
    }

    override fun write(c: Int) {
        // The count is raised only after the inner write returns, so a failed write adds nothing.
        inner.write(c)
        ++bytesWritten
    }

    override fun write(b: ByteArray?) {
        inner.write(b)
        if (b != null) {
            bytesWritten += b.size
        }
    }

    override fun write(b: ByteArray?, offset: Int, length: Int) {
        inner.write(b, offset, length)
        bytesWritten += length
    }
}
