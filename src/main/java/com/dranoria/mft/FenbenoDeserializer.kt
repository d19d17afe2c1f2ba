/*
 * Reads a chunked protobuf file into the data store. deserialize checks the input and calls
 * parseFile, which reads one chunk header after another; readChunk parses each length-prefixed
 * chunk and passes every element to processElement. The apply functions copy fields onto model
 * objects, with picture built on binary and binary built on node, and every object is put into the
 * store inside one transaction. A STREAM element sets the current stream that later elements link
 * to, so it must come before them.
 */
package com.dranoria.mft

import com.dranoria.DataStores
import com.dranoria.DranoRia
import com.dranoria.io.ContentType
import com.dranoria.io.DataSource
import com.dranoria.io.Deserializer
import com.dranoria.io.SerializationException
import com.dranoria.res.Resources
import com.dranoria.waypoints.ImportStatus
import com.google.protobuf.CodedInputStream
import com.fenbeno.model.BinarySupport
import com.fenbeno.model.BlobSupport
import com.fenbeno.model.DomainModel
import com.fenbeno.model.MessageSupport
import com.fenbeno.model.NodeSupport
import com.fenbeno.model.PictureSupport
import com.fenbeno.model.StreamSupport
import com.lanlenex.datastore.DataStore
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.util.CountingStream
import com.lanlenex.util.DebugLog
import fenbeno.Mft
import java.io.IOException
import java.io.InputStream

class FenbenoDeserializer(
    initialStream: DomainModel.Stream?,
    resources: Resources
) : Deserializer() {

    private val store: DataStore = DataStores.getStore()
    /**
     * Set by deserialize before parsing, because processElement uses it for every element.
     */
    private lateinit var status: ImportStatus
    private lateinit var inStream: CodedInputStream
    /**
     * The most recent STREAM element. Reading it before any stream element has been parsed throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var stream: DomainModel.Stream
    var initialStream: DomainModel.Stream? = initialStream
    var resources: Resources = resources
    /**
     * Returns 0 until parseFile points it at the counting stream's position.
     */
    private var progress: () -> Int = { 0 }

    @Throws(IOException::class)
    private fun checkChunkHeader(bytes: ByteArray): Boolean {
        // At end of input this returns false instead of throwing, which is how the chunk loop in
        // parseFile ends cleanly.
        if (inStream.isAtEnd) {
            return false
        }
        // A header that does not match aborts the whole import, while a file that merely ends
        // returns false.
        if (!bytes.contentEquals(inStream.readRawBytes(bytes.size))) {
            throw SerializationException("Bad chunk header")
        }
        return true
    }

    @Throws(IOException::class)
    private fun readHeader(): Boolean {
        // The tag value is read and discarded; only the header bytes that follow it are checked.
        inStream.readTag()
        return checkChunkHeader(FenbenoHeaders.chunk)
    }

    /**
     * Protobuf string fields read as "" when unset, so an empty string is stored as null.
     */
    private fun String.cook() = ifEmpty { null }

    @Throws(DataUnavailableException::class, IOException::class)
    private fun readChunk() {
        val size = inStream.readRawVarint32()
        // The size limit counts bytes from here, so each chunk gets its own limit.
        inStream.resetSizeCounter()
        inStream.setSizeLimit(size + 3 + 3)
        // The limit keeps parseFrom inside this chunk's bytes, and popLimit restores the outer
        // limit so the next header is read from the rest of the file.
        val old = inStream.pushLimit(size)
        val chunk = Mft.Chunk.parseFrom(inStream)
        chunk.elementsList.forEach { e -> processElement(e) }
        inStream.readTag()
        inStream.popLimit(old)
    }

    @Throws(DataUnavailableException::class, IOException::class)
    private fun processElement(e: Mft.ChunkElement) {
        // Each element resets the status and then reports the current byte position as progress.
        status.reset()
        updateProgress()
        when (e.elementCase) {
            Mft.ChunkElement.ElementCase.STREAM -> {
                stream = StreamSupport.newStream(store)
                applyStream(stream, e.stream)
                store.put(stream)
            }
            Mft.ChunkElement.ElementCase.NODE -> {
                val node = NodeSupport.newNode(store)
                node.stream = stream.key.id
                applyNode(node, e.node)
                store.put(node)
            }
            Mft.ChunkElement.ElementCase.MESSAGE -> {
                val message = MessageSupport.newMessage()
                message.stream = stream.key.id
                applyMessage(message, e.message)
                store.put(message)
            }
            Mft.ChunkElement.ElementCase.BINARY -> {
                val binary = BinarySupport.newBinary()
                binary.stream = stream.key.id
                applyBinary(binary, e.binary)
                store.put(binary)
            }
            Mft.ChunkElement.ElementCase.PICTURE -> {
                val picture = PictureSupport.newPicture()
                picture.stream = stream.key.id
                applyPicture(picture, e.picture)
                store.put(picture)
            }
            Mft.ChunkElement.ElementCase.BLOB -> {
                val blobBuffer = e.blob.data.asReadOnlyByteBuffer()
                val blob = BlobSupport.newBlob(store, blobBuffer)
                // The hash of the blob built from the data must equal the sha1 sent with it. A
                // mismatch throws before commit, so none of the file is committed.
                if (blob.sha1 != e.blob.sha1) {
                    throw SerializationException("Invalid hash")
                }
                store.put(blob)
            }
            else -> DebugLog.warn("Unrecognised or empty chunk element")
        }
    }

    @Throws(DataUnavailableException::class, IOException::class)
    private fun parseFile(input: InputStream, size: Long): Result {
        val stm = CountingStream(input, size)
        inStream = CodedInputStream.newInstance(stm)
        if (!checkChunkHeader(FenbenoHeaders.file)) {
            return Result(ResultCode.TRY_OTHER)
        }
        progress = { stm.position }
        // commit runs only after every chunk has been read without an exception, and close runs
        // either way.
        val txn = store.transaction()
        try {
            while (readHeader()) {
                readChunk()
            }
            txn.commit()
        } finally {
            txn.close()
        }
        // This needs at least one STREAM element in the file; otherwise reading stream throws.
        return Result(ResultCode.SUCCESS, stream.getIntent(DranoRia.context))
    }

    private fun applyBinary(binary: DomainModel.Binary, msg: Mft.Binary) {
        // Node fields are copied first, then the binary-only fields on top.
        msg.node.let { applyNode(binary, it) }
        binary.contentType = msg.contentType.cook()
        binary.contentHash = msg.contentHash.cook()
        binary.expires = msg.expires
        binary.purgeable = msg.purgeable
    }

    private fun applyMessage(message: DomainModel.Message, msg: Mft.Message) {
        msg.node.let { applyNode(message, it) }
        message.uid = msg.uid
    }

    private fun applyNode(node: DomainModel.Node, msg: Mft.Node) {
        node.tag = msg.tag
        node.name = msg.name.cook()
        node.description = msg.description.cook()
        node.lat = msg.lat
        node.lng = msg.lng
        node.alt = msg.alt
        node.acc = msg.acc
        node.time = msg.time
        node.rank = msg.rank
        node.speed = msg.speed
        node.bearing = msg.bearing
        node.azimuth = msg.azimuth
        node.pitch = msg.pitch
        node.roll = msg.roll
        node.batteryLevel = msg.batteryLevel
        node.category = msg.category.cook()
        node.style = msg.style.cook()
        node.starred = msg.starred
        node.read = msg.read
        // distance is not read from the message; it is always reset to positive infinity.
        node.distance = Float.POSITIVE_INFINITY
    }

    private fun applyPicture(picture: DomainModel.Picture, msg: Mft.Picture) {
        msg.binary.let { applyBinary(picture, it) }
        picture.thumbnail = msg.thumbnail.toByteArray()
    }

    private fun applyStream(stream: DomainModel.Stream, msg: Mft.Stream) {
        msg.node.let { applyNode(stream, it) }
        if (msg.tokenPath == null or !StreamSupport.isRestrictedPath(msg.tokenPath)) {
            stream.tokenPath = msg.tokenPath
        }
    }

    private fun updateProgress() {
        status.update(progress(), 10000)
    }

    @Throws(DataUnavailableException::class, IOException::class)
    override fun deserialize(
        status: ImportStatus,
        stm: CountingStream,
        source: DataSource
    ): Result {
        this.status = status
        // Parsing goes ahead when the source's content type matches jpeg or when accepts passes on
        // the file header; otherwise a TRY_OTHER result is returned without reading chunks.
        return if (!ContentType.jpeg.matches(source.contentType) && !accepts(stm, FenbenoHeaders.file)) {
            Result(ResultCode.TRY_OTHER)
        } else {
            parseFile(stm, source.length)
        }
    }
}
