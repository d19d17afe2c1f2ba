/*
 * Copies domain records into the datastore passed to the constructor, acting as a visitor over
 * source records. visitStream creates and saves a new stream in the target and makes it
 * currentStream. The message, picture, binary and node visits each create a copy in the target and
 * insert it into that stream, so they add nothing until a stream has been visited. Pictures and
 * binaries also bring their blob content across through copyBlob. close() closes the target
 * datastore itself.
 */
package com.dranoria.home

import com.fenbeno.model.AbsVisitor
import com.fenbeno.model.BinarySupport
import com.fenbeno.model.BlobSupport
import com.fenbeno.model.DomainModel
import com.fenbeno.model.MessageSupport
import com.fenbeno.model.NodeSupport
import com.fenbeno.model.PictureSupport
import com.fenbeno.model.StreamSupport
import com.lanlenex.datastore.Datastore
import com.lanlenex.util.GpsLog
import java.io.Closeable

class DatastoreCopier(ds: Datastore) : AbsVisitor(), Closeable {

    /**
     * The target store; it is public so callers can wrap the whole copy in one of its
     * transactions.
     */
    val datastore: Datastore = ds

    private var currentStream: DomainModel.Stream? = null

    // Copies the blob content of the binary unless the target already holds it
    private fun copyBlob(binary: DomainModel.Binary) {
        // Blobs are looked up by contentHash in the target, so content shared by several binaries
        // is written only once.
        if (BlobSupport.findBlob(datastore, binary.contentHash) == null) {
            val existingBlob = binary.blob
            if (existingBlob != null) {
                existingBlob.contentAsStream.use { istm ->
                    BlobSupport.newBlob(datastore, istm)
                }
            } else {
                // The binary record is still copied and inserted, only without its content.
                GpsLog.error("Cannot load blob of binary ${binary.safeName}")
            }
        }
    }

    override fun visitMessage(message: DomainModel.Message) {
        val newMessage = MessageSupport.newMessage(datastore)
        newMessage.copyProperties(message)
        newMessage.removeStream()
        currentStream?.insert(newMessage, newMessage.category)
    }

    override fun close() {
        datastore.close()
    }

    override fun visitPicture(picture: DomainModel.Picture) {
        val newPicture = PictureSupport.newPicture(datastore)
        newPicture.copyProperties(picture)
        newPicture.removeStream()
        copyBlob(picture)
        currentStream?.insert(newPicture, newPicture.category)
    }

    override fun visitBinary(binary: DomainModel.Binary) {
        val newBinary = BinarySupport.newBinary(datastore)
        newBinary.copyProperties(binary)
        newBinary.removeStream()
        copyBlob(binary)
        currentStream?.insert(newBinary, newBinary.category)
    }

    override fun visitStream(stream: DomainModel.Stream) {
        val newStream = StreamSupport.newStream(datastore)
        newStream.copyProperties(stream)
        newStream.save()
        // This is replaced on every stream visit, so later visits insert into this stream until
        // the next visitStream call.
        currentStream = newStream
        super.visitStream(stream)
    }

    override fun visitNode(node: DomainModel.Node) {
        val newNode = NodeSupport.newNode(datastore)
        newNode.copyProperties(node)
        newNode.removeStream()
        currentStream?.insert(newNode, newNode.category)
    }

}
