/*
 * Gives XML exporters a writer and an XML serializer to write through. write wraps the sink's
 * output stream in a UTF-8 writer and builds the serializer on it. The helpers then emit tags,
 * attributes, text and CDATA, and close flushes both. write must run before any helper or close,
 * because the lateinit fields throw until they are set. Each IOException from the serializer is
 * rethrown as a SerializationException.
 */
package com.dranoria.io

import com.lanlenex.xml.XmlParsers
import org.xmlpull.v1.XmlSerializer
import java.io.IOException
import java.io.OutputStreamWriter
import java.io.Writer

/**
 * Base class for exporters that write XML.
 */
abstract class XmlStreamSerializer : Exporter {

    private lateinit var writer: Writer

    private lateinit var serializer: XmlSerializer

    /**
     * Subclasses keep the nesting level here; nothing in this class changes it.
     */
    @JvmField
    protected var depth: Int = 0

    @Throws(SerializationException::class)
    override fun write(serializationContext: ExportSink) {
        // The writer is assigned first because createSerializer binds the new serializer to it.
        writer = OutputStreamWriter(serializationContext.openOutput(), Exporter.ENCODINGS.utf8)
        serializer = createSerializer()
    }

    /**
     * An override must still set the output to writer. Argument, state and I/O failures during
     * setup are all wrapped as serialization errors.
     */
    protected open fun createSerializer(): XmlSerializer {
        val serializer: XmlSerializer
        try {
            serializer = XmlParsers.createSerializer()
            serializer.setOutput(writer)
        } catch (e: IllegalArgumentException) {
            throw SerializationException(e)
        } catch (e: IllegalStateException) {
            throw SerializationException(e)
        } catch (e: IOException) {
            throw SerializationException(e)
        }

        return serializer
    }

    @Throws(SerializationException::class)
    override fun close() {
        try {
            // The serializer is flushed before the writer so its buffered markup reaches the
            // stream. Neither is closed, so the stream stays open.
            serializer.flush()
            writer.flush()
        } catch (e: IOException) {
            throw SerializationException(e)
        }

    }

    protected fun writeAttribute(namespace: String?, name: String?, value: String?) {
        try {
            serializer.attribute(namespace, name, value)
        } catch (e: IOException) {
            throw SerializationException(e)
        }
    }

    protected fun openTag(namespace: String?, name: String?) {
        try {
            serializer.startTag(namespace, name)
        } catch (e: IOException) {
            throw SerializationException(e)
        }
    }


    protected fun writeText(text: String?) {
        try {
            // Null or empty text writes nothing.
            if (text != null && text.isNotEmpty()) {
                serializer.text(text)
            }
        } catch (e: IOException) {
            throw SerializationException(e)
        }
    }

    fun closeTag(namespace: String?, name: String?) {
        try {
            serializer.endTag(namespace, name)
        } catch (e: IOException) {
            throw SerializationException(e)
        }
    }

    protected fun writeCData(text: String?) {
        try {
            serializer.cdsect(text)
        } catch (e: IOException) {
            throw SerializationException(e)
        }
    }
}
