/*
 * Serializes a visited domain model into the Fenbeno format. The constructor writes the raw header
 * bytes and a metainfo element. Each visit turns a domain object into a protobuf ChunkElement and
 * appends it to the current chunk. Once the chunk's accumulated size passes FLUSH_THRESHOLD, the
 * chunk is written out, so the output is the header followed by repeated groups of trailer, varint
 * length and chunk body. visitStream must run before any node or message is visited, because
 * checkStream reads the stream it stores.
 */
package com.dranoria.mft

import com.google.protobuf.ByteString
import com.google.protobuf.CodedOutputStream
import com.dranoria.BrowserTools
import com.dranoria.DranoRia
import com.dranoria.io.ExportSink
import com.dranoria.io.SerializationException
import com.fenbeno.model.AbsVisitor
import com.fenbeno.model.DomainModel.Binary
import com.fenbeno.model.DomainModel.Message
import com.fenbeno.model.DomainModel.Node
import com.fenbeno.model.DomainModel.Picture
import com.fenbeno.model.DomainModel.Stream
import com.lanlenex.datastore.DataUnavailableException
import fenbeno.Mft
import java.io.Closeable
import java.io.IOException

/**
 * A writer of Fenbeno files.
 *
 */
class FenbenoWriter(var ctx: ExportSink) : AbsVisitor(), Closeable {

    /**
     * Sum of the serializedSize of each element added since the last flush; it leaves out the
     * field tag and length that the enclosing Chunk adds per element, so the written chunk is
     * slightly larger.
     */
    private var pendingBytes = 0

    /**
     * Assigned only in visitStream; if a node or message arrives before any stream, checkStream
     * reads this lateinit property and Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var stream: Stream

    /**
     * One builder is reused for every chunk; flushChunk clears it after each write.
     */
    private var document = Mft.Chunk.newBuilder()
    private var output = CodedOutputStream.newInstance(ctx.openOutput(), BUFFER_SIZE)

    /**
     * Content hashes that already have a Blob element; the set is never cleared, so deduplication
     * spans all chunks of one file.
     */
    private val writtenHashes = mutableSetOf<String>()

    /**
     * The header goes straight to output, while the metainfo becomes the first element of the
     * first chunk.
     */
    init {
        writeHeader()
        writeAppInfo()
    }

    private fun checkStream(node: Node) {
        if (node.stream != stream.key.id) {
            throw SerializationException("Invalid stream state")
        }
    }

    /**
     * Writes trailer bytes, then the chunk size as a varint, then the chunk. close calls this
     * unconditionally, so the last group can be empty: an empty Chunk has size 0 and is written as
     * the single varint byte 0.
     */
    private fun flushChunk() {
        writeTrailer()

        val chunk = document.build()
        output.writeUInt32NoTag(chunk.serializedSize)
        chunk.writeTo(output)

        document.clear()
        pendingBytes = 0
    }

    /**
     * The Binary metadata element is written every time, but the blob only when its hash is new.
     */
    private fun writeBinary(binary: Binary) {
        addChunkElement {
            it.setBinary(buildBinary(binary))
        }
        writeUniqueBinary(binary)
    }

    private fun writeUniqueBinary(binary: Binary) {
        val hash = binary.contentHash
        // A null hash or a null blob never produces a blob. add returns false for a hash already
        // written, so each content is stored once.
        if (hash != null && binary.blob != null && writtenHashes.add(hash)) {
            addChunkElement {
                it.setBlob(buildBinaryBlob(binary))
            }
        }
    }

    @Throws(IOException::class)
    private fun writeTrailer() {
        output.writeRawBytes(FenbenoHeader.trailer)
    }

    private fun writeHeader() {
        output.writeRawBytes(FenbenoHeader.header)
    }

    private fun writeAppInfo() {
        val info = Mft.Metainfo.newBuilder()
        info.setTimestamp(System.currentTimeMillis())
        info.setTitle("GPS Essentials")
        info.setVersion(BrowserTools.appVersion(DranoRia.getInstance()))
        info.setSubtitle("Android")
        info.setAuthor(DranoRia.getInstance().deviceId)
        addChunkElement {
            it.setMetainfo(info.build())
        }
    }

    private fun writeNode(node: Node) {
        checkStream(node)
        addChunkElement {
            it.setNode(buildNode(node))
        }
    }

    private fun writePicture(picture: Picture) {
        addChunkElement {
            it.setPicture(buildPicture(picture))
        }
        writeUniqueBinary(picture)
    }

    @Throws(DataUnavailableException::class)
    private fun writeStream(stream: Stream) {
        val entity = Mft.Stream.newBuilder()
        entity.setText(stream.ensureToken())
        entity.setNode(buildNode(stream))
        addChunkElement {
            it.setStream(entity.build())
        }
    }

    /**
     * The threshold is checked after the element is added, so a chunk can exceed it by up to one
     * element: for example, 4,000,000 pending plus a 200,000-byte element gives 4,200,000 >
     * 4,124,672, and both are flushed together.
     */
    private fun addChunkElement(block: (Mft.ChunkElement.Builder) -> Unit) {
        val builder = Mft.ChunkElement.newBuilder()
        block(builder)
        val element = builder.build()
        document.addElements(element)
        pendingBytes += element.serializedSize
        if (pendingBytes > FLUSH_THRESHOLD) {
            flushChunk()
        }
    }

    /**
     * Optional strings are set only when non-null, since protobuf builder setters throw
     * NullPointerException on null; expires and the compressed flag (taken from isPurgeable) are
     * always set.
     */
    private fun buildBinary(binary: Binary): Mft.Binary {
        val builder = Mft.Binary.newBuilder()
        builder.setNode(buildNode(binary))
        binary.contentHash?.also {
            builder.setContentHash(it)
        }
        binary.contentType?.also {
            builder.setContentType(it)
        }
        builder.setExpires(binary.expires)
        builder.setCompressed(binary.isPurgeable)
        return builder.build()
    }

    /**
     * Reads the whole blob content into memory; use closes the content stream even if reading
     * fails.
     */
    private fun buildBinaryBlob(binary: Binary): Mft.Blob {
        val builder = Mft.Blob.newBuilder()
        // With a null blob, an empty Blob with no content hash is returned.
        binary.blob?.also {
            it.contentAsStream.use { stream ->
                builder.setData(ByteString.readFrom(stream))
            }
            builder.setKey(binary.contentHash)
        }
        return builder.build()
    }

    private fun buildPicture(picture: Picture): Mft.Picture {
        val builder = Mft.Picture.newBuilder()
        builder.setBinary(buildBinary(picture))
        picture.thumbnail?.also {
            builder.setData(ByteString.copyFrom(it))
        }
        return builder.build()
    }

    /**
     * Starred maps to visible and read maps to hidden; numeric fields are always copied, and
     * strings are copied only when present.
     */
    private fun buildNode(node: Node): Mft.Node {
        val builder = Mft.Node.newBuilder()
        builder.setVisible(node.isStarred)
        builder.setHidden(node.isRead)
        node.tag?.also {
            builder.setTag(it)
        }
        node.category?.also {
            builder.setCategory(it)
        }
        builder.setRank(node.rank)

        builder.setLatitude(node.lat)
        builder.setLongitude(node.lng)
        builder.setAltitude(node.alt)
        builder.setTime(node.time)
        builder.setSpeed(node.speed)
        builder.setBearing(node.bearing)
        builder.setAccuracy(node.acc)

        builder.setAzimuth(node.azimuth)
        builder.setPitch(node.pitch)
        builder.setRoll(node.roll)

        builder.setBatteryLevel(node.batteryLevel)

        node.name?.also {
            builder.setName(it)
        }
        node.description?.also {
            builder.setDescription(it)
        }
        node.style?.also {
            builder.setStyle(it)
        }
        return builder.build()
    }

    /**
     * The message uid, if any, is stored as the element's text.
     */
    override fun visitMessage(message: Message) {
        checkStream(message)
        val entity = Mft.Message2.newBuilder()
        entity.setNode(buildNode(message))
        message.uid?.also {
            entity.setText(it)
        }
        addChunkElement {
            it.setMessage(entity.build())
        }
    }

    /**
     * Writes the final chunk, empties the CodedOutputStream buffer into the sink, then closes it;
     * any IOException is rethrown wrapped in SerializationException.
     */
    override fun close() {
        try {
            flushChunk()
            output.flush()
            ctx.openOutput().close()
        } catch (e: IOException) {
            throw SerializationException(e)
        }
    }

    override fun visitPicture(picture: Picture) {
        writePicture(picture)
    }

    override fun visitBinary(binary: Binary) {
        writeBinary(binary)
    }

    @Throws(DataUnavailableException::class)
    override fun visitStream(stream: Stream) {
        // Assigned before super.visitStream, so nodes and messages visited from there are checked
        // against this stream.
        this.stream = stream
        writeStream(stream)
        super.visitStream(stream)
    }

    override fun visitNode(node: Node) {
        writeNode(node)
    }

    companion object {
        /**
         * 10 MiB (10,485,760 bytes) of output buffering, more than twice FLUSH_THRESHOLD.
         */
        const val BUFFER_SIZE = 10 * 1024 * 1024
        const val FLUSH_THRESHOLD = 4124672
    }
}
