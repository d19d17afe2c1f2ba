/*
 * Drives an Exporter into a target stream wrapped in a byte counter, with cancellation carried by
 * a single shared CancellationSignal.
 */
package com.dranoria.io

import android.os.CancellationSignal
import com.lanlenex.util.CountingOutputStream
import java.io.OutputStream

open class StreamExporter(
    private val serializer: Exporter,
    private val targetStream: OutputStream,
) : ExportSink {
    private val signal = CancellationSignal()

    /**
     * Lazy, so openOutput, write's result and byteCount all use the same counting wrapper.
     */
    private val writer by lazy {
        CountingOutputStream(targetStream)
    }

    override fun openOutput(): OutputStream {
        return writer
    }

    override fun isReady(): Boolean = signal.isCanceled

    /**
     * Passes itself to the serializer, then runs the whole filter once per index while advance
     * returns true and no cancel has arrived. The serializer is closed even when an exception is
     * thrown.
     */
    override fun write(filter: ExportSource): Long {
        serializer.write(this)
        var index = 0
        try {
            while (serializer.advance(index) && !signal.isCanceled) {
                filter.export(serializer, signal)
                index++
            }
        } finally {
            serializer.close()
        }
        return writer.bytesWritten
    }

    override fun cancel() {
        signal.cancel()
    }

    val byteCount: Long
        get() = writer.bytesWritten
}
