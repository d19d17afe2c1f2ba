package com.dranoria.io

import android.os.CancellationSignal
import com.lanlenex.util.CountingOutputStream

import java.io.OutputStream

/**
 * Serialization context that writes to an output stream and counts the bytes written.
 *
 * @param serializer serializer.
 * @param targetStream stream. Must not be null.
 */
open class OutputStreamSerializationContext(private val serializer: Serializer,
                                            private val targetStream: OutputStream)
    : SerializationContext {

    private val cancellationSignal = CancellationSignal()

    /**
     * The same counting stream is returned on every call, so the byte count covers everything
     * written through this context.
     */
    private val filterStream by lazy { CountingOutputStream(targetStream) }

    override fun stream(): OutputStream {
        return filterStream
    }

    override fun isCancelled(): Boolean {
        return cancellationSignal.isCanceled
    }

    /**
     * Passes the serializer to [filter] for each item until all items are done or the
     * context is cancelled.
     * @return the number of bytes written.
     */
    override fun run(filter: SerializationFilter): Long {
        var index = 0
        serializer.begin(this)
        try {
            // Cancellation is checked before each item, so the item in progress is always
            // finished.
            while (serializer.hasItem(index) && !cancellationSignal.isCanceled) {
                filter.process(serializer, cancellationSignal)
                index++
            }
        } finally {
            // The serializer is closed even when a filter throws or the run is cancelled.
            serializer.close()
        }
        return filterStream.byteCount
    }

    fun getBytesWritten(): Long {
        return filterStream.byteCount
    }

    override fun cancel() {
        cancellationSignal.cancel()
    }
}
