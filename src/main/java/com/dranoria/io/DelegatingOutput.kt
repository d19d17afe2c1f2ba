/*
 * Returns a supplied, already open output stream from openOutput, while readiness, writing and
 * cancellation are all forwarded to the wrapped target sink.
 */
package com.dranoria.io

import java.io.OutputStream

class DelegatingOutput(
        private val outputStream: OutputStream,
        private val target: ExportSink
) : ExportSink {

    override fun openOutput(): OutputStream {
        return outputStream
    }

    override fun isReady(): Boolean {
        return target.isReady()
    }

    override fun write(filter: ExportSource): Long {
        return target.write(filter)
    }

    override fun cancel() {
        target.cancel()
    }

}
