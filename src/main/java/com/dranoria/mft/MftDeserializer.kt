/*
 * Imports an MFT file into the datastore. After deserialize accepts the input and decodeStream
 * checks the file header, chunks are read inside one transaction until the input ends. Each chunk
 * is a marker, a varint length and a protobuf Chunk whose elements readElement turns into new
 * domain objects. A STREAM element sets currentStream, and the elements after it attach to that
 * stream.
 */
package com.dranoria.mft

import com.google.protobuf.CodedInputStream
import com.dranoria.DatastoreManager
import com.dranoria.DranoRia
import com.dranoria.io.ContentSource
import com.dranoria.io.ContentType
import com.dranoria.io.Deserializer
import com.dranoria.io.SerializationException
import com.dranoria.res.ResourceLoader
import com.dranoria.waypoints.SpeedTracker
import com.fenbeno.model.BinarySupport
import com.fenbeno.model.BlobSupport
import com.fenbeno.model.DomainModel
import com.fenbeno.model.MessageSupport
import com.fenbeno.model.NodeSupport
import com.fenbeno.model.PictureSupport
import com.fenbeno.model.StreamSupport
import com.lanlenex.datastore.Datastore
import com.lanlenex.util.GpsLog
import com.lanlenex.util.ProgressInputStream
import fenbeno.Mft
import fenbeno.Mft.ChunkElement.ElementCase.BINARY
import fenbeno.Mft.ChunkElement.ElementCase.BLOB
import fenbeno.Mft.ChunkElement.ElementCase.MESSAGE
import fenbeno.Mft.ChunkElement.ElementCase.NODE
import fenbeno.Mft.ChunkElement.ElementCase.PICTURE
import fenbeno.Mft.ChunkElement.ElementCase.STREAM
import java.io.InputStream

class MftDeserializer(var stream: DomainModel.Stream?, var resources: ResourceLoader) : Deserializer() {

    /**
     * All imported objects go into this datastore, which is fetched when the deserializer is
     * built.
     */
    private val datastore: Datastore = DatastoreManager.requireDatastore()
    private lateinit var inStream: CodedInputStream
    /**
     * Holds the last STREAM element read; later elements take its key id and the result intent
     * uses it, so a STREAM element must come first.
     */
    private lateinit var currentStream: DomainModel.Stream
    /**
     * Yields 0 until decodeStream has verified the header and switched it to the
     * ProgressInputStream's progress.
     */
    private var progressSource: () -> Int = { zeroProgress() }
    private lateinit var status: SpeedTracker

    /**
     * Returns false, without comparing, when inStream.isAtEnd() is true; otherwise the next bytes must
     * equal bs exactly or the import fails.
     */
    private fun checkHeader(bs: ByteArray): Boolean {
        if (inStream.isAtEnd()) {
            return false
        }
        if (!bs.contentEquals(inStream.readRawBytes(bs.size))) {
            throw SerializationException("Bad chunk header")
        }
        return true
    }

    /**
     * Resets the counter that readChunk's size limit measures; returns false only at end of input,
     * which ends the loop, and throws on a wrong marker.
     */
    private fun readHeaderChunk(): Boolean {
        inStream.resetSizeCounter()
        return checkHeader(FenbenoHeader.trailer)
    }

    /**
     * Unset proto strings read as empty, so empty becomes null here.
     */
    private fun nullIfEmpty(s: String): String? {
        return if (s == "") null else s
    }

    // Reads one length-prefixed chunk and imports its elements
    private fun readChunk() {
        // pushLimit stops parseFrom after exactly headerLength bytes, so a length of 200 reads
        // those 200 and leaves the next marker unread; the counter is reset before the old limit
        // is restored.
        val headerLength = inStream.readRawVarint32()
        inStream.setSizeLimit(headerLength + 6)
        val oldLimit = inStream.pushLimit(headerLength)
        Mft.Chunk.parseFrom(inStream).elementsList.forEach {
            readElement(it)
        }
        inStream.resetSizeCounter()
        inStream.popLimit(oldLimit)
    }

    /**
     * Progress is reported before dispatch, so skipped elements count too.
     */
    private fun readElement(element: Mft.ChunkElement) {
        status.tick()
        reportProgress()
        when (element.elementCase) {
            STREAM -> {
                // Replaces currentStream, so every following element is attached to this stream
                // until the next STREAM element.
                currentStream = StreamSupport.newStream(datastore)
                copyStream(currentStream, element.stream)
                datastore.put(currentStream)
            }

            NODE -> {
                val node = NodeSupport.newNode(datastore)
                node.stream = currentStream.key.id
                copyNode(node, element.node)
                datastore.put(node)
            }

            MESSAGE -> {
                val message = MessageSupport.newMessage()
                message.stream = currentStream.key.id
                copyMessage(message, element.message)
                datastore.put(message)
            }

            BINARY -> {
                val binary = BinarySupport.newBinary()
                binary.stream = currentStream.key.id
                copyBinary(binary, element.binary)
                datastore.put(binary)
            }

            PICTURE -> {
                val picture = PictureSupport.newPicture()
                picture.stream = currentStream.key.id
                copyPicture(picture, element.picture)
                datastore.put(picture)
            }

            BLOB -> {
                // The new blob's sha1 must equal the key stored in the file; a mismatch throws
                // before commit and ends the whole import.
                val blob = BlobSupport.newBlob(datastore, element.blob.data.toByteArray())
                if (blob.sha1 != element.blob.key) {
                    throw SerializationException("Invalid hash")
                }
                datastore.put(blob)
            }

            else -> {
                GpsLog.warn("Unrecognised or empty chunk element")
                return
            }
        }
    }

    /**
     * Empty input gives TRY_OTHER, while non-empty input with a wrong header throws from
     * checkHeader.
     */
    private fun decodeStream(stream: InputStream, length: Long): Deserializer.DeserializeResult {
        val pin = ProgressInputStream(stream, length)
        inStream = CodedInputStream.newInstance(pin)
        if (!checkHeader(FenbenoHeader.header)) {
            return Deserializer.DeserializeResult(Deserializer.ResultCode.TRY_OTHER)
        }
        progressSource = { pin.progress }
        // All puts share one transaction, committed only after every chunk is read; end runs in
        // finally, also when a chunk throws.
        val transaction = datastore.beginTransaction()
        try {
            while (readHeaderChunk()) {
                readChunk()
            }
            transaction.commit()
        } finally {
            transaction.end()
        }
        return Deserializer.DeserializeResult(Deserializer.ResultCode.SUCCESS,
            currentStream.getIntent(DranoRia.getInstance())
        )
    }

    private fun zeroProgress(): Int = 0

    /**
     * copyPicture builds on this and this builds on copyNode, so fields are layered node, then
     * binary, then picture.
     */
    private fun copyBinary(binary: DomainModel.Binary, source: Mft.Binary) {
        copyNode(binary, source.node)
        binary.contentType = nullIfEmpty(source.contentType)
        binary.contentHash = nullIfEmpty(source.contentHash)
        binary.expires = source.expires
        binary.isPurgeable = source.isCompressed
    }

    private fun copyMessage(message: DomainModel.Message, source: Mft.Message2) {
        copyNode(message, source.node)
        message.setUID(source.text)
    }

    private fun copyNode(node: DomainModel.Node, source: Mft.Node) {
        node.tag = source.tag
        node.name = nullIfEmpty(source.name)
        node.description = nullIfEmpty(source.description)
        node.lat = source.latitude
        node.lng = source.longitude
        node.alt = source.altitude
        node.acc = source.accuracy
        node.time = source.time
        node.rank = source.rank
        node.speed = source.speed
        node.bearing = source.bearing
        node.azimuth = source.azimuth
        node.pitch = source.pitch
        node.roll = source.roll
        node.batteryLevel = source.batteryLevel
        node.category = nullIfEmpty(source.category)
        node.style = nullIfEmpty(source.style)
        node.isStarred = source.isVisible
        node.setRead(source.isHidden)
        // Distance is not read from the file; each imported node starts at infinity.
        node.distance = Float.POSITIVE_INFINITY
    }

    private fun copyPicture(picture: DomainModel.Picture, source: Mft.Picture) {
        copyBinary(picture, source.binary)
        picture.thumbnail = source.data.toByteArray()
    }

    /**
     * tokenPath is taken from the source text only when StreamSupport.hasStream does not report
     * it; otherwise the value newStream gave is kept.
     */
    private fun copyStream(stream: DomainModel.Stream, source: Mft.Stream) {
        copyNode(stream, source.node)
        if (source.text == null || !StreamSupport.hasStream(source.text)) {
            stream.tokenPath = source.text
        }
    }

    /**
     * Stores the tracker first because readElement reports to it; input is decoded when its
     * content type is MFT or its first bytes match the header, otherwise TRY_OTHER is returned.
     */
    override fun deserialize(
        status: SpeedTracker,
        stm: ProgressInputStream,
        source: ContentSource
    ): Deserializer.DeserializeResult {
        this.status = status
        if (!ContentType.mft.matches(source.contentType) && !matchesPrefix(stm, FenbenoHeader.header)) {
            return Deserializer.DeserializeResult(Deserializer.ResultCode.TRY_OTHER)
        }
        return decodeStream(stm, source.size)
    }

    private fun reportProgress() {
        status.update(progressSource.invoke(), 10000)
    }
}
