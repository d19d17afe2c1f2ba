/*
 * Streams domain items into a GPX XML document, and subclasses decide only how a point's speed is
 * written. write opens the root gpx element with its version and creator attributes, the visit
 * methods then append content, and close ends the root, so calls must run in the order write,
 * visits, close. The first visited item of any kind also supplies the single metadata block, which
 * a per-instance flag tracks. Pictures, binaries, nodes and messages become standalone waypoints.
 * A stream is walked through its style's category tree, and each category is written as waypoints,
 * a track or a route depending on its type.
 */
package com.dranoria.gpx

import android.content.Context
import com.dranoria.BrowserTools
import com.dranoria.DranoRia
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
import com.lanlenex.util.DateUtil
import com.lanlenex.util.GpsLog
import java.io.IOException

/**
 * GPX serializer.
 */
abstract class GpxSerializer
/**
 * Builds a GPX serializer.
 */
    (var namespace: String, var version: String) : XmlStreamSerializer() {
    private val waypointElement = "wpt"
    // Set by the first writeMetadataOnce call and never reset, so one serializer instance emits at
    // most one metadata element.
    private var metadataWritten = false

    // Returns true only for seq values below 1, so a caller looping while this holds gets a single
    // pass at seq 0.
    override fun advance(seq: Int): Boolean {
        return seq < 1
    }

    @Throws(SerializationException::class)
    override fun write(serializationContext: ExportSink) {
        super.write(serializationContext)
        // The root gpx element stays open until close, so every visit writes inside it.
        openTag(namespace, "gpx")
        writeAttribute(null, "version", version)

        // Identify this as a generated file.
        val context: Context = DranoRia.getInstance()
        // The creator value joins a fixed prefix, the application's package name and its version
        // string with slashes.
        writeAttribute(
            null, "creator", "GPS-Essentials/Android/" + context.packageName + "/" +
                    BrowserTools.appVersion(context)
        )
    }

    @Throws(SerializationException::class)
    override fun close() {
        // The root tag opened in write must be closed before the base close runs, or the element
        // tree is left unbalanced.
        closeTag(namespace, "gpx")
        super.close()
    }

    /**
     * @param picture               The picture to write.
     */
    override fun visitPicture(picture: Picture){
        // Metadata is written first, so for the first visited item it comes before that item's
        // waypoint inside gpx.
        writeMetadataOnce(picture)
        writePoint(picture, waypointElement)
    }

    /**
     * @param binary                The binary asset representing the audio or video data.
     */
    override fun visitBinary(binary: Binary) {
        writeMetadataOnce(binary)
        writePoint(binary, waypointElement)
    }

    /**
     * @param stream                The stream in question.
     */
    @Throws(DataUnavailableException::class)
    override fun visitStream(stream: Stream) {
        writeMetadataOnce(stream)
        val style = stream.styleObj
        // Starts at the style's root category, so the stream's own elements come first and then
        // every non-trash subcategory follows, depth-first.
        writeStreamTree(style, stream, Style.ROOT_ID)
    }

    /**
     * Can be considered as being "standalone" in contrast to being added to a stream.
     *
     * @param node                  The node to write.
     */
    override fun visitNode(node: Node) {
        writeMetadataOnce(node)
        writePoint(node, waypointElement)
    }

    /**
     * @param message               The message to write.
     */
    override fun visitMessage(message: Message){
        writeMetadataOnce(message)
        writePoint(message, waypointElement)
    }

    override fun createSerializer(): org.xmlpull.v1.XmlSerializer {
        val result: org.xmlpull.v1.XmlSerializer = super.createSerializer()
        try {
            // Makes the GPX namespace the default and binds the "x" prefix to an extension
            // namespace, so elements opened with namespace are written without a prefix.
            result.setPrefix("", namespace)
            result.setPrefix("x", "http://www.trailkit.example/ns/gpx-ext/1/0")
            // Writes the XML declaration with UTF-8 and standalone set to true; any setup error
            // from the XmlPull API is rethrown as SerializationException.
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

    // NaN is treated as absent and the element is skipped; for example, an altitude of 12.5 yields
    // <ele>12.5</ele>, while NaN yields nothing.
    protected fun writeFloatElement(name: String?, value: Float) {
        if (!java.lang.Float.isNaN(value)) {
            openTag(namespace, name)
            writeText(value.toString())
            closeTag(namespace, name)
        }
    }

    /**
     * Writes the speed of a point; the element used is up to the subclass.
     */
    protected abstract fun writeSpeed(speed: Float)

    private fun writePoint(node: Node, elementName: String) {
        // Nodes lacking either coordinate are dropped without output, since a GPX point needs both
        // lat and lon.
        if (!node.hasLat() || !node.hasLng()) {
            return
        }
        openTag(namespace, elementName)
        // The lat and lon attributes must follow the opening tag directly, because XmlPull
        // serializers accept attributes only before any child content.
        writePosition(node.lat, node.lng)
        writeFloatElement("ele", node.alt)
        writeSpeed(node.speed)
        if (node.hasTime()) {
            writeElement("time", DateUtil.format(node.time))
        }
        if (node.hasName()) {
            writeElement("name", node.name.toString())
        }
        if (node.hasDescription()) {
            writeElement("desc", node.description.toString())
        }
        if (node.hasStyle()) {
            // A fresh Style receives only the node's icon through its editor, and that style's
            // iconId becomes the sym element; when no icon id results, no sym is written.
            val style = Style()
            val editor = style.edit()
            try {
                node.styleObj.icon?.writeTo(editor)
            } catch (e: DataUnavailableException) {
                GpsLog.warn("Failed to export icon")
            } finally {
                // The editor is committed even when reading the icon fails, so the iconId read
                // below reflects whatever was copied.
                editor.commit()
            }
            val iconId = style.iconId
            if (null != iconId) {
                writeElement("sym", iconId)
            }
        }
        closeTag(namespace, elementName)
    }

    private fun writeElement(name: String?, value: String?) {
        openTag(namespace, name)
        writeText(value)
        closeTag(namespace, name)
    }

    private fun writePosition(lat: Float, lng: Float) {
        writeAttribute(null, "lat", lat.toString())
        writeAttribute(null, "lon", lng.toString())
    }

    // Takes the name, description and time of whichever item is visited first as the document
    // metadata, writing each only if present; later items never change it.
    private fun writeMetadataOnce(node: Node) {
        if (!metadataWritten) {
            metadataWritten = true
            openTag(namespace, "metadata")
            if (node.hasName()) {
                writeElement("name", node.name)
            }
            if (node.hasDescription()) {
                writeElement("desc", node.description)
            }
            if (node.hasTime()) {
                writeElement("time", DateUtil.format(node.time))
            }
            closeTag(namespace, "metadata")
        }
    }

    @Throws(DataUnavailableException::class)
    private fun writeRoute(stream: Stream, id: String?) {
        openTag(namespace, "rte")
        val style = stream.styleObj
        // Style values keyed by the category id take precedence, with the stream's own name and
        // description as fallbacks.
        writeElement("name", style.getStringOr(id, "name", stream.name))
        writeElement("desc", style.getStringOr(id, "description", stream.description))
        // The number carries the stream key's id, so every route or track from one stream gets the
        // same number.
        writeElement("number", stream.key.id.toString())
        // use closes the element cursor even when writing a point throws.
        stream.elements(id).use { dc ->
            for (node in dc.items<Node>(stream.datastore)) {
                writePoint(node, "rtept")
            }
        }
        closeTag(namespace, "rte")
    }

    @Throws(DataUnavailableException::class)
    private fun writeStreamTree(style: Style, stream: Stream, id: String? ) {
        // The category type selects the GPX shape; any type outside these lists throws
        // IllegalArgumentException and aborts the export.
        when (val type = style.getType(id)) {
            "assets", "slippyMap", "trash", "sequence" -> writeWaypoints(stream, id)
            "polygon", "track", "polyline" -> writeTrack(stream, id)
            "route" -> writeRoute(stream, id)
            else -> throw IllegalArgumentException("Unexpected type: $type")
        }
        val categoryCount = style.getCategoryCount(id)
        for (index in 0 until categoryCount) {
            val categoryId = style.getCategoryId(id, index)
            // Trash subcategories are skipped together with their whole subtree, while the
            // category passed in is written whatever its type.
            if ("trash" != style.getType(categoryId)) {
                writeStreamTree(style, stream, categoryId)
            }
        }
    }

    @Throws(DataUnavailableException::class)
    private fun writeTrack(stream: Stream, id: String?) {
        openTag(namespace, "trk")
        val style: Style = stream.getStyleObj()
        writeElement("name", style.getStringOr(id, "name", stream.name))
        writeElement("desc", style.getStringOr(id, "description", stream.description))
        writeElement("number", stream.getKey().id.toString())
        // All nodes of the category go into one trkseg, so each track written here has exactly one
        // segment.
        openTag(namespace, "trkseg")
        stream.elements(id).use { dc ->
            for (node in dc.items<Node>(stream.datastore)) {
                writePoint(node, "trkpt")
            }
        }
        closeTag(namespace, "trkseg")
        closeTag(namespace, "trk")
    }

    @Throws(DataUnavailableException::class)
    private fun writeWaypoints(stream: Stream, id: String?) {
        // Waypoints sit directly inside gpx with no enclosing element, one for each node that has
        // both coordinates.
        stream.elements(id).use { dc ->
            for (node in dc.items<Node>(stream.datastore)) {
                writePoint(node, waypointElement)
            }
        }
    }
}
