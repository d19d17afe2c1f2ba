package com.dranoria.mft

/**
 * A utility object holding the Fenbeno file header and chunk trailer markers.
 * 
 */
object FenbenoHeader {

    /**
     * Written once at the start of the file.
     */
    private val HEADER = "MFT0".toByteArray()
    /**
     * Written before each chunk.
     */
    private val TRAILER = "C*".toByteArray()

    val header: ByteArray
        get() = HEADER

    val trailer: ByteArray
        get() = TRAILER
}
