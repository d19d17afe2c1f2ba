/*
 * Tries each registered deserializer in registration order on one buffered stream of a content
 * source, until one produces an intent. Each attempt rewinds to the start, so a deserializer that
 * rejects the data does not consume it for the next one.
 */
package com.dranoria.io

import android.content.Intent
import com.dranoria.util.MarkingInputStream
import com.dranoria.waypoints.SpeedTracker
import com.lanlenex.util.ProgressInputStream
import java.io.BufferedInputStream

internal class Importer {

    private val deserializers: MutableList<Deserializer> = ArrayList()

    fun addDeserializer(des: Deserializer) {
        deserializers.add(des)
    }

    fun read(progress: SpeedTracker, source: ContentSource): Intent? {
        try {
            source.openStream().use { stream ->
                val bi = BufferedInputStream(stream, 0x1000)
                val s = MarkingInputStream(bi)

                for (des in deserializers) {
                    // Every deserializer starts reading from the beginning of the stream
                    s.rewind()
                    // source.size is read after openStream, so an HTTP source reports the response
                    // length here.
                    val result = des.deserialize(
                        progress,
                        ProgressInputStream(s, source.size),
                        source,
                    )
                    when (result.code) {
                        // SUCCESS ends the search, FAILED stops it with an error, and TRY_OTHER
                        // moves on, so the method returns null if none succeed.
                        Deserializer.ResultCode.SUCCESS -> return result.intent
                        Deserializer.ResultCode.FAILED -> throw SerializationException(result.message)
                        Deserializer.ResultCode.TRY_OTHER -> {}
                        else -> throw AssertionError("Unexpected enum")
                    }
                }
                return null
            }
        } catch (e: Exception) {
            // Every exception, including the one thrown for FAILED, reaches the caller wrapped in
            // a new SerializationException.
            throw SerializationException(e)
        }
    }
}
