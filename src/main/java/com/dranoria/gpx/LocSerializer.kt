/*
 * Writes domain items in the LOC 1.0 XML format, where each item becomes a location element with
 * coordinates and an optional name. write opens the locations-file root, the visit methods append
 * locations, and close ends it. All elements are written without a namespace. A stream is walked
 * through every category of its style, and each of its nodes becomes a location. The companion
 * format exposes this serializer under the "loc" key.
 */
package com.dranoria.gpx

import android.content.Context
import android.location.Location
import com.dranoria.GpsResources
import com.dranoria.io.AbstractSerializerFactory
import com.dranoria.io.ContentType
import com.dranoria.io.ExportFormat
import com.dranoria.io.ExportSink
import com.dranoria.io.Exporter
import com.dranoria.io.SerializationException
import com.dranoria.io.XmlStreamSerializer
import com.fenbeno.model.DomainModel.Binary
import com.fenbeno.model.DomainModel.Message
import com.fenbeno.model.DomainModel.Node
import com.fenbeno.model.DomainModel.Picture
import com.fenbeno.model.DomainModel.Stream
import com.fenbeno.model.Style
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.items
import com.lanlenex.util.LocationUtils
import java.io.IOException

/**
 * Export filter for the LOC 1.0 format. Only contains notion of locations.
 */
class LocSerializer : XmlStreamSerializer() {
    override fun write(serializationContext: ExportSink) {
        super.write(serializationContext)
        startElement("locations-file")
        writeAttribute(null, "file-format-version", "1.0")
    }

    @Throws(SerializationException::class)
    override fun close() {
        endElement("locations-file")
        super.close()
    }

    /**
     * Returns true only for seq below 1, which limits a looping caller to one pass at seq 0.
     */
    override fun advance(seq: Int): Boolean {
        return seq < 1
    }

    /**
     * @param picture               The picture to write.
     */
    override fun visitPicture(picture: Picture) {
        writeLocation(picture)
    }

    /**
     * @param binary                The binary asset representing the audio or video data.
     */
    override  fun visitBinary(binary: Binary) {
        writeLocation(binary)
    }

    /**
     * @param stream                The stream in question.
     */
    @Throws(DataUnavailableException::class)
    override fun visitStream(stream: Stream) {
        // Starts at the style's root category and visits every subcategory depth-first, whatever
        // its type, trash included.
        val style: Style = stream.styleObj
        writeStreamTree(style, stream, Style.ROOT_ID)
    }

    /**
     * Can be considered as being "standalone" in contrast to being added to a stream.
     *
     * @param node                  The node to write.
     */
    override fun visitNode(node: Node) {
        writeLocation(node)
    }

    /**
     * @param message               The message to write.
     */
    public override fun visitMessage(message: Message) {
        writeLocation(message)
    }

    override fun createSerializer(): org.xmlpull.v1.XmlSerializer {
        val result: org.xmlpull.v1.XmlSerializer = super.createSerializer()
        try {
            // Only the XML declaration is set up, with UTF-8 and standalone true; no prefixes are
            // bound, and setup errors become SerializationException.
            result.startDocument(Exporter.ENCODINGS.utf8.name(), true)
        } catch (e: IllegalArgumentException) {
            throw SerializationException(e)
        } catch (e: IllegalStateException) {
            throw SerializationException(e)
        } catch (e: IOException) {
            throw SerializationException(e)
        }
        return result
    }

    private fun endElement(name: String) {
        closeTag(null, name)
    }

    private fun startElement(name: String) {
        openTag(null, name)
    }

    /**
     * Writes longitude, latitude and altitude separated by commas as text, with 0 written when
     * there is no altitude; for example, lon 8.5 and lat 47.25 with no altitude give
     * "8.5,47.25,0".
     */
    private fun writeCoordinates(location: Location) {
        writeText(location.longitude.toString())
        writeText(",")
        writeText(location.latitude.toString())
        writeText(",")
        if (location.hasAltitude()) {
            writeText(location.altitude.toString())
        } else {
            writeText("0")
        }
    }

    /**
     * @param node the node to print the location of
     */
    private fun writeLocation(node: Node) {
        // The location element is always emitted, so a node without coordinates still yields a
        // location that holds at most a name.
        startElement("location")
        if (node.hasLat() && node.hasLng()) {
            val lc = node.location
            startElement("point1")
            writeCoordinates(lc)
            endElement("point1")
            if (node.hasBearing()) {
                // point2 is only written when a bearing exists; it is computed by offsetLocation
                // from the node's location, its bearing and a distance argument of 1000.
                val lc2 = LocationUtils.offsetLocation(node.location, node.bearing, 1000f)
                startElement("point2")
                writeCoordinates(lc2)
                endElement("point2")
            }
        }
        if (node.hasName()) {
            startElement("name")
            writeText(node.name.toString())
            endElement("name")
        }
        endElement("location")
    }

    private fun writeStreamTree(style: Style, stream: Stream, id: String?) {
        writeNodes(stream, id)
        val categories = style.getCategoryCount(id)
        for (index in 0 until categories) {
            writeStreamTree(style, stream, style.getCategoryId(id, index))
        }
    }

    private fun writeNodes(stream: Stream, id: String?) {
        // use closes the category's node cursor after its nodes are written, even on failure.
        stream.elements(id).use { dc -> for (node in dc.items<Node>(stream.datastore)) {
            writeLocation(node)
        } }
    }

    /**
     * Registers the "loc" key, the LOC content type, a description resource and the display name
     * "LOC 1.0"; the factory builds a new LocSerializer on every createExporter call.
     */
    companion object {
        /**
         * Provides a format description for this exporter.
         */
        val format: ExportFormat = object : AbstractSerializerFactory(
            "loc", ContentType.loc, GpsResources.Strings.loc_1_0_description, "LOC 1.0"
        ) {
            override fun createExporter(context: Context): Exporter {
                return LocSerializer()
            }
        }
    }
}
