/*
 * Checks for a zip header and, if present, scans the entries in order, handing the first file
 * entry whose name ends in .kml (any letter case) to KmlDeserializer and returning its result.
 * Input that is not a zip, and archives with no such entry, yield TRY_OTHER.
 */
package com.dranoria.kml

import com.dranoria.io.ContentSource
import com.dranoria.io.ZipDeserializer
import com.dranoria.res.ResourceLoader
import com.dranoria.waypoints.SpeedTracker
import com.fenbeno.model.DomainModel
import com.lanlenex.util.ProgressInputStream
import java.io.BufferedInputStream
import java.util.zip.ZipInputStream

/**
 * Imports a KMZ archive: the first .kml entry (normally doc.kml) is read by [KmlDeserializer].
 */
class KmzDeserializer(
    private val stream: DomainModel.Stream?,
    private val resourceLoader: ResourceLoader
) : ZipDeserializer() {

    @Throws(Exception::class)
    override fun deserialize(
        st: SpeedTracker,
        `in`: ProgressInputStream,
        feedback: ContentSource
    ): DeserializeResult {
        if (!matchesZipHeader(`in`)) {
            return DeserializeResult(ResultCode.TRY_OTHER)
        }
        val zip = ZipInputStream(`in`)
        while (true) {
            val entry = zip.nextEntry ?: break
            if (!entry.isDirectory && entry.name.lowercase().endsWith(".kml")) {
                // The progress total is the entry's uncompressed size, which ZipEntry gives as -1
                // when the archive does not record it.
                val kml = ProgressInputStream(BufferedInputStream(zip, 0x1000), entry.size)
                val result = KmlDeserializer(stream, resourceLoader).deserialize(st, kml, feedback)
                // An archive whose KML is not recognised is a failed KMZ, not someone else's file.
                return if (result.code == ResultCode.TRY_OTHER)
                    DeserializeResult(ResultCode.FAILED, null, result.message)
                else
                    result
            }
        }
        // A zip with no .kml entry is left for another deserializer to claim.
        return DeserializeResult(ResultCode.TRY_OTHER)
    }
}
