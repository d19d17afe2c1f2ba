/*
 * Base for format readers that take a SpeedTracker, a progress-reporting stream and a content
 * source, and answer SUCCESS, FAILED or TRY_OTHER with an optional intent and message.
 */
package com.dranoria.io

import android.content.Intent
import com.dranoria.waypoints.SpeedTracker
import com.lanlenex.util.ProgressInputStream
import java.io.InputStream
import kotlin.jvm.JvmOverloads

abstract class Deserializer {

    /**
     * Peeks at the start of the stream by marking, doing a single read of prefix.size bytes and
     * resetting, so the caller reads again from the same place. A short single read counts as no
     * match.
     */
    protected fun matchesPrefix(stm: InputStream, prefix: ByteArray): Boolean {
        stm.mark(prefix.size)
        try {
            val buffer = ByteArray(prefix.size)
            val alen = stm.read(buffer)
            return alen == prefix.size && buffer.contentEquals(prefix)
        } finally {
            stm.reset()
        }
    }

    @Throws(Exception::class)
    abstract fun deserialize(st: SpeedTracker, `in`: ProgressInputStream, feedback: ContentSource): DeserializeResult

    enum class ResultCode {
        SUCCESS,
        FAILED,
        TRY_OTHER
    }

    class DeserializeResult @JvmOverloads constructor(
        val code: ResultCode? = ResultCode.SUCCESS,
        val intent: Intent? = null,
        val message: String? = null
    )
}
