/*
 * Recomputes distance and gain for streams off the main thread, one request at a time. push
 * records each stream key and category pair in a pending set and sends only new pairs to a
 * channel. A single consumer started in init loads each stream, runs the fixer and removes the
 * pair from pending whether or not it succeeded.
 */
package com.fenbeno.model

import android.util.Pair
import com.dranoria.DatastoreManager
import com.lanlenex.datastore.EntityKey
import com.lanlenex.datastore.EntityNotFoundException
import com.lanlenex.util.GpsLog
import java.util.Collections
import java.util.LinkedHashSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Background processing queue
 */
class WorkQueue {

    /**
     * Pairs compare by both members, so the same stream with a different category is queued
     * separately.
     */
    private val pending: MutableSet<Pair<EntityKey, String?>> = Collections.synchronizedSet<Pair<EntityKey, String?>>(
        LinkedHashSet<Pair<EntityKey, String?>>()
    )

    /**
     * The work channel
     */
    private val channel = Channel<Pair<EntityKey,String?>>()

    init {
        // The drain loop runs for the queue's lifetime, since the channel is never closed.
        GlobalScope.launch(Dispatchers.IO) {
            drain()
        }
    }

    /**
     * Drain the queue
     */
    private suspend fun drain() {
        DatastoreManager.requireDatastore().let { datastore ->
            for (next in channel) {
                try {
                    if (pending.contains(next)) {
                        val stream = datastore.getEntity(next.first) as DomainModel.Stream
                        DistanceFixer.fixDistanceAndGain(stream, next.second)
                    }
                } catch (e: EntityNotFoundException) {
                    GpsLog.wtfWithTrace("Stream not found ${next.first}", e)
                } catch (e: Exception) {
                    GpsLog.wtfWithTrace("Failed to process stream ${next.first}", e)
                } finally {
                    // Removing in finally lets the same pair be pushed again after a failure or a
                    // missing stream.
                    pending.remove(next)
                }
            }
        }
    }

    /**
     * Push to the channel unless the stream is already pending
     */
    fun push(stream: DomainModel.Stream, category: String?) {
        val next = Pair(stream.key, category)
        // Returns false when the same stream and category are already pending, collapsing duplicate
        // requests.
        if (pending.add(next)) {
            // The default channel is rendezvous, so send suspends until drain takes the pair;
            // launching keeps push from blocking.
            GlobalScope.launch {
                channel.send(next)
            }
        }
    }
}
