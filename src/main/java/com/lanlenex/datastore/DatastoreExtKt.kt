package com.lanlenex.datastore

import android.content.Intent
import android.net.Uri
import com.dranoria.streams.StreamNode
import com.fenbeno.model.DomainModel
import com.fenbeno.model.SettingSupport
import com.fenbeno.model.Style
import com.lanlenex.codegen.PropertyContainer

@Throws(DataUnavailableException::class)
fun <T : PropertyContainer> Datastore.loadEntity(id: Long, type: Class<T>) =
    type.cast(getEntity(EntityUris.keyForType(type, id)))


/**
 * Convenience method that loads an entity or a slice associated with the
 * [intent] data using the following rules:
 * <ul>
 * <li> A [NullPointerException] is thrown if the intent is `null`.
 * <li> No entity is loaded if the intent has no data.
 * <li> An exception is thrown if the [T] is [StreamNode] and the entity
 * is not a [DomainModel.Stream].
 * </ul>
 * @param T The entity type.
 * @return The entity or `null` if an entity is not available.
 */
@Throws(DataUnavailableException::class)
fun <T> Datastore.loadEntityFromIntent(intent: Intent?, type: Class<T>): T? {
    // A null intent is an error, while an intent without data yields null.
    if (intent == null) {
        throw NullPointerException("intent")
    }
    val data = intent.data
    return if (data != null) loadEntityFromUri(data, type) else null
}


/**
 * Retrieve an entity based on a URI.
 *
 * If the URI cannot be parsed as a numeric key, its last path segment is
 * looked up as a setting and the stored index is combined with the URI
 * authority to form the key.
 */
@Throws(DataUnavailableException::class)
fun <T> Datastore.loadEntityFromUri(uri: Uri?, type: Class<T>): T? {
    var result: T? = null
    if (uri != null) {
        val key =
            try {
                EntityUris.fromUri(uri)
            } catch (nfe: NumberFormatException) {
                // The last path segment is used as a setting name. The default -1 means no index
                // is stored, so the key stays null and the result is null.
                val index = SettingSupport.getValue(this, uri.lastPathSegment, Int::class.java, -1)
                if (index != -1) EntityUris.keyFor(uri.authority, index.toLong())
                else null
            }

        if (key != null) {
            var entity: Any? = getEntity(key)
            // Requesting StreamNode needs a stream entity, which is wrapped in the node named by
            // the URI fragment or by the root id.
            if (StreamNode::class.java == type) {
                if (entity !is DomainModel.Stream) {
                    throw ClassCastException("Cannot create slice; entity is not a stream")
                }
                entity = StreamNode.nodeFor(entity, uri.fragment ?: Style.ROOT_ID)
            }
            result = type.cast(entity)
        }
    }

    return result
}
