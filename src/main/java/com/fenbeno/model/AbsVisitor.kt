/*
 * Visits each node the stream selects: it queries the stream's own datastore for nodes and calls
 * accept with this visitor on each one, so subclasses handle the node visits.
 */
package com.fenbeno.model

import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.items

/**
 * An abstract implementation of [ModelVisitor] that visits each node of a stream.
 */
abstract class AbsVisitor protected constructor() : ModelVisitor {

    @Throws(DataUnavailableException::class)
    override fun visitStream(stream: DomainModel.Stream) {
        val datastore = stream.datastore
        val query = StreamSupport.selectElements(stream)
        val cursor = datastore.queryClass(query, DomainModel.Node::class.java).cursor
        // use closes the cursor even when a visit throws.
        cursor.use {
            for (node in cursor.items<DomainModel.Node>(datastore)) {
                node.accept(this)
            }
        }
    }
}
