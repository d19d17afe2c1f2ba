/*
 * Wraps a MessageDigest for the algorithm a subclass names; the update methods feed bytes in, and
 * digestHex finishes the hash, which also resets the digest for the next one.
 */
package com.lanlenex.util

import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Feeds data into a [MessageDigest] and returns the result as a hex string.
 */
abstract class Hasher(algorithm: String) {
    private val digest: MessageDigest

    fun digestHex(uppercase: Boolean): String {
        val digest = this.digest.digest()
        return CharSequences.toHexString(digest, uppercase)
    }

    fun updateByte(b: Byte) {
        digest.update(b)
    }

    fun updateString(data: String) {
        // Strings are hashed as their UTF-8 bytes.
        digest.update(data.toByteArray(StandardCharsets.UTF_8))
    }

    fun updateBytes(data: ByteArray) {
        digest.update(data)
    }

    fun updateRange(data: ByteArray, offset: Int, length: Int) {
        digest.update(data, offset, length)
    }

    init {
        digest = try {
            MessageDigest.getInstance(algorithm)
        } catch (e: NoSuchAlgorithmException) {
            // An unknown algorithm name makes construction fail with an unchecked exception.
            throw RuntimeException(e)
        }
    }
}
