/*
 * Exports to MFT by forwarding every visited object to a FenbenoWriter, adding nothing beyond
 * delegation. FORMAT describes the format and makes a new MftFormat for each export. write must
 * run first to create the writer on the sink, and close closes it.
 */
package com.dranoria.mft

import android.content.Context
import com.dranoria.R
import com.dranoria.io.AbstractSerializerFactory
import com.dranoria.io.ContentType
import com.dranoria.io.ExportFormat
import com.dranoria.io.ExportSink
import com.dranoria.io.Exporter
import com.dranoria.io.SerializationException
import com.fenbeno.model.DomainModel
import java.io.IOException

class MftFormat : Exporter {


    /**
     * Set only by write; any visit or close before it throws, as the property is lateinit.
     */
    private lateinit var writer: FenbenoWriter


    companion object {
        val FORMAT: ExportFormat = object : AbstractSerializerFactory(
            "mft",
            ContentType.mft,
            R.string.mft_description,
            "MFT 1.0"
        ) {
            override fun createExporter(context: Context): Exporter {
                return MftFormat()
            }
        }
    }

    override fun visitMessage(message: DomainModel.Message) {
        writer.visitMessage(message)
    }

    /**
     * IO failures from the writer surface as SerializationException.
     */
    override fun close() {
        try {
            writer.close()
        } catch (e: IOException) {
            throw SerializationException(e)
        }
    }

    override fun visitPicture(picture: DomainModel.Picture) {
        writer.visitPicture(picture)
    }

    override fun write(
        serializationContext: ExportSink
    ) {
        writer = FenbenoWriter(serializationContext)
    }

    override fun advance(i: Int): Boolean {
        return i == 0
    }

    override fun visitBinary(binary: DomainModel.Binary) {
        writer.visitBinary(binary)
    }

    override fun visitStream(stream: DomainModel.Stream) {
        writer.visitStream(stream)
    }

    override fun visitNode(node: DomainModel.Node) {
        writer.visitNode(node)
    }
}
