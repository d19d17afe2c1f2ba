/*
 * Holds the fixed list of export formats, built once on first access, and finds a format by its
 * file extension. It also builds export file names from the current local time.
 */
package com.dranoria.io

import android.text.format.DateFormat
import com.dranoria.gpx.Gpx10Format
import com.dranoria.gpx.Gpx11Format
import com.dranoria.gpx.LocSerializer
import com.dranoria.kml.KmlMapsSerializer
import com.dranoria.kml.KmlSerializer
import com.dranoria.kml.KmzSerializer
import com.dranoria.mft.MftFormat
import java.util.Date

object SerializerUtil {

    private val serializerFactories: List<ExportFormat> by lazy {
        createSerializers()
    }

    val serializers: List<ExportFormat>
        get() {
            return serializerFactories
        }

    private fun createSerializers(): List<ExportFormat> {
        val loc = LocSerializer.format
        val mft = MftFormat.FORMAT
        // The order of this list is the order callers iterate over, and the order findByCode
        // searches.
        return listOf( KmlSerializer.GOOGLE_EARTH, KmlMapsSerializer.GOOGLE_MAPS, Gpx10Format.FORMAT,
            Gpx11Format.FORMAT, KmzSerializer.KMZ, loc, mft )
    }

    /**
     * Returns the first format whose extension equals the code exactly, or null when none matches.
     */
    fun findByCode(code: String): ExportFormat? = serializers.firstOrNull {
        it.extension == code
    }


    @JvmStatic
    val exportFileName: String
        get() = DateFormat.format("'Export-'yyMMdd-kkmmss", Date()).toString()


}
