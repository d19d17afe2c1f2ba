/*
 * Turns a datastore's streams, nodes and messages into a KML 2.2 document, writing through an XML
 * pull serializer whose default namespace is KML. The code works in modes picked by the depth that
 * advance stores: at depth 0 (measure) it emits only Style elements, such as line styles for paths
 * and tracks and icon styles for nodes. At depth 1 (write) it emits Folders and Placemarks that
 * point back to those styles through "#style_<key id>". write opens the kml and Document elements,
 * and close appends the document name and description before closing them. Subclasses supply the
 * track geometry through writeTrackContent.
 */
package com.dranoria.kml

import android.content.Context
import android.database.Cursor
import android.graphics.Color
import com.dranoria.DatastoreManager
import com.dranoria.DescriptionText
import com.dranoria.DranoRia
import android.text.Html
import com.dranoria.R
import com.dranoria.io.ExportSink
import com.dranoria.io.Exporter
import com.dranoria.io.SerializationException
import com.dranoria.io.XmlStreamSerializer
import com.fenbeno.model.Dimension
import com.fenbeno.model.DomainModel.Binary
import com.fenbeno.model.DomainModel.Message
import com.fenbeno.model.DomainModel.Node
import com.fenbeno.model.DomainModel.Picture
import com.fenbeno.model.DomainModel.Stream
import com.fenbeno.model.Position3D
import com.fenbeno.model.SimplePosition3D
import com.fenbeno.model.Style
import com.fenbeno.model.TrackSummary
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.util.CoordinateFormatter
import com.lanlenex.util.DateUtil
import com.lanlenex.util.GpsLog
import org.xmlpull.v1.XmlSerializer
import java.io.IOException
import java.util.Date
import java.util.Locale

/**
 * Abstract base class for a KML serialization.
 */
internal abstract class KmlSerializer2 protected constructor(private val context: Context) : XmlStreamSerializer() {
    /**
     * Holds the name of the first stream visited whose name is not null; close writes it as the
     * Document name and uses a resource string when it stays null.
     */
    private var documentName: String? = null
    /**
     * Set the same way as documentName, from stream descriptions; close falls back to a dated
     * resource string.
     */
    private var documentDescription: String? = null

    /**
     * Builds the shared style id from a node's key id, so id 42 gives "style_42";
     * writeStyleReference and writeTrack prefix it with '#' to point back to the Style written in
     * the measure pass.
     */
    private fun styleId(node: Node): String {
        return "style_" + node.key.id
    }

    /**
     * Walks the direct subcategories of catId and sends each to a writer by its style type, which
     * makes writeStream recursive through nested categories.
     */
    @Throws(DataUnavailableException::class, IOException::class)
    private fun writeStyleChildren(stream: Stream, catId: String?) {
        val styles = stream.styleObj
        val count = styles.getCategoryCount(catId)
        for (i in 0 until count) {
            val subCat = styles.getCategoryId(catId, i)
            val type = styles.getType(subCat)
            // Polylines and polygons are both written as a LineString path, "trash" categories
            // produce nothing, and any other type is treated as a nested stream.
            if ("polyline" == type) writePath(stream, subCat)
            else if ("polygon" == type) writePath(stream, subCat)
            else if ("route" == type) writeRoute(stream, subCat)
            else if ("track" == type) writeTrack(stream, subCat)
            else if ("trash" == type) {}
            else writeStream(stream, subCat)
        }
    }

    /**
     * Turns each cursor row into a Node and calls accept with this serializer, so every element
     * comes back through the visit methods for the current depth.
     */
    @Throws(IOException::class, DataUnavailableException::class)
    private fun writeElements(stream: Stream, catId: String?) {
        val cur = stream.elements(catId)
        try {
            if (cur.moveToFirst()) {
                do {
                    DatastoreManager.requireDatastore().toEntity<Node>(cur).accept(this)
                } while (cur.moveToNext())
            }
        } finally {
            // Closing in finally releases the cursor even when a visit throws.
            cur.close()
        }
    }

    /**
     * In the measure pass writes a LineStyle under the stream's style id; in the write pass writes
     * a Placemark with the category's name, description, style reference and LineString; at other
     * depths only visits the elements.
     */
    @Throws(IOException::class, DataUnavailableException::class)
    private fun writePath(stream: Stream, catId: String?) {
        val styles = stream.styleObj
        // depth is the value last stored by advance, so it chooses what this call emits.
        when (depth) {
            MODE_MEASURE -> {
                val styleId = styleId(stream)
                writeColorStyle(styleId, styles, catId)
            }
            MODE_WRITE -> {
                // The Placemark stays open until closePlacemark below, so the styleUrl and
                // LineString end up inside it.
                writePlacemark(styles.getStringOr(catId, "name", null), styles.getStringOr(catId, "description", null))
                writeStyleReference(stream)
                writeLineString(stream, catId)
                closePlacemark()
            }
            else -> writeElements(stream, catId)
        }
    }

    /**
     * IOExceptions are wrapped in SerializationException so the method only declares
     * DataUnavailableException, like the other visitor entry points.
     */
    @Throws(DataUnavailableException::class)
    private fun writeRoute(stream: Stream, catId: String?) {
        try {
            when (depth) {
                MODE_MEASURE -> {
                    val styles = stream.styleObj
                    // Looks for a polyline category under the route to use as the route's line.
                    val waypointCategory = styles.findCategory(catId, "type", "polyline")
                    // This is a reference comparison against the Style.INVALID_ID marker. When it
                    // matches, the route's own category is drawn as the line.
                    if (waypointCategory === Style.INVALID_ID) {
                        writePath(stream, catId)
                        // Icon styles are written for the route's own points whichever category
                        // supplies the line.
                        writePlacemarks(stream, catId)
                    } else {
                        writePath(stream, waypointCategory)
                        writePlacemarks(stream, catId)
                    }
                }
                MODE_WRITE -> {
                    val styles = stream.styleObj
                    // The Folder opened here is closed by endTag("Folder") below, after the line
                    // and the route points.
                    writeFolder(stream.name, stream.description)
                    val waypointCategory = styles.findCategory(catId, "type", "polyline")
                    if (waypointCategory === "INVALID")
                        writeElements(stream, catId)
                    else {
                        writePath(stream, waypointCategory)
                        writeElements(stream, catId)
                    }
                    endTag("Folder")
                }
                else -> writeElements(stream, catId)
            }
        } catch (io: IOException) {
            throw SerializationException(io)
        }
    }

    /**
     * In the write pass this emits name and description into whatever element is open at that
     * moment, then leaves the geometry to writeTrackContent with a '#'-prefixed style reference,
     * for example "#style_7".
     */
    @Throws(DataUnavailableException::class)
    private fun writeTrack(stream: Stream, catId: String?) {
        try {
            when (depth) {
                MODE_MEASURE -> {
                    val styles = stream.styleObj
                    val styleId = styleId(stream)
                    writeColorStyle(styleId, styles, catId)
                }
                MODE_WRITE -> {
                    writeName(stream.name)
                    writeDescription(stream.description)
                    writeTrackContent(stream, catId, '#'.toString() + styleId(stream))
                }
                else -> writeElements(stream, catId)
            }
        } catch (io: IOException) {
            throw SerializationException(io)
        }
    }

    /**
     * Writes the content that describes the track.
     *
     * @param stream
     * The stream providing the points.
     * @param catId
     * The desired category.
     * @param styleId
     * The reference to the style of the track.
     */
    @Throws(IOException::class, DataUnavailableException::class)
    protected abstract fun writeTrackContent(stream: Stream?, catId: String?, styleId: String?)

    /**
     * The text is wrapped in CDATA so HTML produced by writeDescription keeps its markup instead
     * of being escaped; a null text leaves an empty element.
     */
    @Throws(IOException::class)
    private fun writeDescribedElement(tagName: String, text: String?) {
        startTag(tagName)
        if (text != null) writeCData(text)
        endTag(tagName)
    }

    /**
     * Writes escaped text, or an empty element when the text is null.
     */
    @Throws(IOException::class)
    private fun writeTextElement(tagName: String?, text: String?) {
        startTag(tagName)
        if (text != null) writeText(text)
        endTag(tagName)
    }

    @Throws(IOException::class)
    protected fun writeAltitudeMode(mode: String?) {
        writeTextElement("altitudeMode", mode)
    }

    /**
     * Unlike writeElements, this does not dispatch through accept: every row is handled as a plain
     * Node, and only its icon style is written.
     */
    @Throws(IOException::class, DataUnavailableException::class)
    private fun writePlacemarks(stream: Stream, catId: String?) {
        // use closes the cursor on normal return and on exceptions.
        stream.elements(catId).use { cur ->
            if (cur.moveToFirst()) {
                do {
                    val node = DatastoreManager.requireDatastore().toEntity<Node>(cur)
                    writeNodeIcon(node)
                } while (cur.moveToNext())
            }
        }
    }

    /**
     * Writes nothing for nodes without an icon; otherwise it replays the icon into a fresh Style
     * and reads back scale, URL and hotspot.
     */
    @Throws(IOException::class, DataUnavailableException::class)
    private fun writeNodeIcon(node: Node) {
        node.getIcon()?.let { icon ->
            val style = Style()
            with(style.edit()) {
                try {
                    icon.writeTo(this)
                } finally {
                    // Committing in finally applies whatever the icon wrote even if writeTo
                    // throws.
                    commit()
                }
            }
            val scale = style.getIconScale()
            val url = style.getUrl()
            // Half the screen on x and zero on y are passed to the getters as defaults.
            val hotX = style.getHotspotX(Dimension.HALF_SCREEN)
            val hotY = style.getHotspotY(Dimension.ZERO)
            val styleId = styleId(node)
            writeIconStyle(styleId, url, scale, hotX, hotY)
        }
    }

    /**
     * Nothing is written when the style's root is empty, so the matching styleUrl may point to no
     * Style.
     */
    @Throws(IOException::class)
    private fun writeColorStyle(styleId: String?, style: Style, catId: String?) {
        if (!style.isRootEmpty) {
            val color = style.getStrokeColor(catId)
            // KML colors are written as alpha, blue, green, red; an ARGB color 0xFF112233 (red 11,
            // green 22, blue 33) becomes "FF332211".
            val colorText = String.format(Locale.ENGLISH, "%02X%02X%02X%02X", Color.alpha(color), Color.blue(color), Color.green(color), Color.red(color))
            val strokeWidth = style.getStrokeWidth(catId)
            // The float width is rounded to an integer, so 2.5 becomes 3.
            writeLineStyle(styleId, colorText, Math.round(strokeWidth))
        }
    }

    @Throws(IOException::class)
    fun writeStyleReference(node: Node) {
        writeStyleUrl('#'.toString() + styleId(node))
    }

    @Throws(IOException::class)
    fun writePlacemark(name: String?, description: String?) {
        writeFeature("Placemark", name, description)
    }

    @Throws(IOException::class)
    fun writeStyleOpen(styleId: String?) {
        startTag("Style")
        writeAttribute(null, "id", styleId)
    }

    /**
     * Every element opened through this helper uses the KML 2.2 namespace, which createSerializer
     * binds to the default prefix; gx elements call openTag directly with the extension namespace.
     */
    @Throws(IOException::class)
    fun startTag(tagName: String?) {
        openTag("http://www.opengis.net/kml/2.2", tagName)
    }

    /**
     * Writes a stream category and, through writeStyleChildren, all of its nested categories.
     */
    @Throws(DataUnavailableException::class)
    fun writeStream(stream: Stream, catId: String?) {
        try {
            when (depth) {
                // The measure pass collects icon styles for the placemarks, then descends into the
                // subcategories.
                MODE_MEASURE -> {
                    writePlacemarks(stream, catId)
                    writeStyleChildren(stream, catId)
                }
                MODE_WRITE -> {
                    // The Folder wraps this category's elements and all nested categories, which
                    // writeStyleChildren writes before it is closed.
                    writeFolder(stream.name, stream.description)
                    writeElements(stream, catId)
                    writeStyleChildren(stream, catId)
                    endTag("Folder")
                }
                else -> {
                    writeElements(stream, catId)
                    writeStyleChildren(stream, catId)
                }
            }
        } catch (io: IOException) {
            throw SerializationException(io)
        }
    }

    @Throws(IOException::class)
    fun writeCamera(node: Node) {
        startTag("Camera")
        writeGxTimeStamp(node.time)
        writeTextElement("longitude", node.lng.toString())
        writeTextElement("latitude", node.lat.toString())
        writeTextElement("altitude", node.alt.toString())
        writeTextElement("heading", node.azimuth.toString())
        // Tilt is pitch plus 90 before normalizing, so a pitch of -30 gives 60.
        writeTextElement("tilt", CoordinateFormatter.normalizeSignedDegrees(90 + node.pitch).toString())
        writeTextElement("roll", node.roll.toString())
        writeAltitudeMode("absolute")
        endTag("Camera")
    }

    @Throws(IOException::class)
    fun writeColor(text: String?) {
        startTag("color")
        writeText(text)
        endTag("color")
    }

    @Throws(IOException::class)
    fun writeGxCoord(lat: Float, lng: Float, alt: Float) {
        openTag("http://www.google.com/kml/ext/2.2", "coord")
        writeText(lng.toString())
        writeText(" ")
        writeText(lat.toString())
        writeText(" ")
        writeText(alt.toString())
        closeTag("http://www.google.com/kml/ext/2.2", "coord")
    }

    @Throws(IOException::class)
    fun writePosition(position: Position3D) {
        writeGxCoord(position.lat, position.lng, position.alt)
    }

    /**
     * The text is converted to a Spanned and then to HTML; when that conversion gives null, no
     * description element is written.
     */
    @Throws(IOException::class)
    fun writeDescription(text: String?) {
        val spanned = DescriptionText.toSpanned(text)
        if (spanned != null) {
            val html = Html.toHtml(spanned)
            writeDescribedElement("description", html)
        }
    }

    @Throws(IOException::class)
    fun writeGxTimeStamp(time: Long) {
        openTag("http://www.google.com/kml/ext/2.2", "TimeStamp")
        writeWhen(time)
        closeTag("http://www.google.com/kml/ext/2.2", "TimeStamp")
    }

    @Throws(IOException::class)
    fun writeHotSpot(x: Dimension, y: Dimension) {
        startTag("hotSpot")
        writeAttribute(null, "x", x.value.toString())
        writeAttribute(null, "y", y.value.toString())
        writeAttribute(null, "xUnits", unitsName(x))
        writeAttribute(null, "yUnits", unitsName(y))
        endTag("hotSpot")
    }

    @Throws(IOException::class, DataUnavailableException::class)
    protected fun writeLineString(stream: Stream, catId: String?) {
        val cur = stream.elements(catId)
        try {
            if (cur.moveToFirst()) {
                startTag("LineString")
                startTag("coordinates")
                do {
                    val position = readPosition(cur)
                    writeCoordinates(position)
                    // The space separates coordinate tuples, which leaves a trailing space after
                    // the last one.
                    writeText(" ")
                } while (cur.moveToNext())
                endTag("coordinates")
                endTag("LineString")
            }
        } finally {
            cur.close()
        }
    }

    @Throws(IOException::class)
    fun writeLookAt(node: Node) {
        startTag("LookAt")
        writeGxTimeStamp(node.time)
        writeTextElement("longitude", node.lng.toString())
        writeTextElement("latitude", node.lat.toString())
        writeTextElement("altitude", node.alt.toString())
        writeTextElement("heading", node.azimuth.toString())
        writeTextElement("tilt", "45")
        writeTextElement("range", "2000")
        writeAltitudeMode("absolute")
        endTag("LookAt")
    }

    @Throws(IOException::class)
    fun writeName(text: String?) {
        writeTextElement("name", text)
    }

    @Throws(IOException::class)
    fun writePoint(position: Position3D) {
        startTag("Point")
        startTag("coordinates")
        writeCoordinates(position)
        endTag("coordinates")
        endTag("Point")
    }

    /**
     * Writes a separate Point for each row, with no enclosing Placemark.
     */
    @Throws(IOException::class, DataUnavailableException::class)
    fun writePoints(stream: Stream, catId: String?) {
        val cur = stream.elements(catId)
        try {
            if (cur.moveToFirst()) {
                do {
                    startTag("Point")
                    startTag("coordinates")
                    writeCoordinates(readPosition(cur))
                    endTag("coordinates")
                    endTag("Point")
                } while (cur.moveToNext())
            }
        } finally {
            cur.close()
        }
    }

    /**
     * Writes longitude before latitude as KML requires, and leaves out altitude when it is NaN, so
     * lat 48.1, lng 11.5 with NaN altitude gives "11.5,48.1".
     */
    @Throws(IOException::class)
    fun writeCoordinateValues(latitude: Float, longitude: Float, altitude: Float) {
        writeText(longitude.toString())
        writeText(",")
        writeText(latitude.toString())
        if (!altitude.isNaN()) {
            writeText(",")
            writeText(altitude.toString())
        }
    }

    @Throws(IOException::class)
    fun writeCoordinates(position: Position3D) {
        // A position lacking latitude or longitude writes no text at all.
        if (position.hasLat() && position.hasLng()) {
            if (position.hasAlt())
                writeCoordinateValues(position.lat, position.lng, position.alt)
            else
                writeCoordinateValues(position.lat, position.lng, Float.NaN)
        }
    }

    /**
     * Messages need no style, so the measure pass does nothing; in the write pass they become
     * Placemarks without geometry.
     */
    override fun visitMessage(message: Message) {
        try {
            when (depth) {
                MODE_MEASURE -> {
                }
                MODE_WRITE -> {
                    writePlacemark(message.name, message.description)
                    if (message.hasTime()) writeTimeStampElement(message.time)
                    closePlacemark()
                }
            }
        } catch (io: IOException) {
            throw SerializationException(io)
        }
    }

    @Throws(IOException::class)
    fun writeScale(scale: Float) {
        startTag("scale")
        writeText(scale.toString())
        endTag("scale")
    }

    @Throws(SerializationException::class)
    override fun write(serializationContext: ExportSink) {
        super.write(serializationContext)
        try {
            startTag("kml")
            startTag("Document")
        } catch (io: IOException) {
            throw SerializationException(io)
        }

    }

    @Throws(IOException::class)
    fun writeStyleUrl(url: String?) {
        startTag("styleUrl")
        writeText(url)
        endTag("styleUrl")
    }

    @Throws(DataUnavailableException::class)
    override fun visitPicture(picture: Picture) {
        GpsLog.warn("Exporting picture as node")
        visitNode(picture)
    }

    @Throws(IOException::class)
    fun writeTimeStampElement(time: Long) {
        startTag("TimeStamp")
        writeWhen(time)
        endTag("TimeStamp")
    }

    @Throws(DataUnavailableException::class)
    override fun visitBinary(binary: Binary) {
        GpsLog.warn("Exporting binary as node")
        visitNode(binary)
    }

    @Throws(IOException::class)
    fun writeWhen(time: Long) {
        startTag("when")
        writeText(DateUtil.formatIso8601(time))
        endTag("when")
    }

    /**
     * The first non-null name and description found across visited streams win; the stream is then
     * written from its root category.
     */
    @Throws(DataUnavailableException::class)
    override fun visitStream(stream: Stream) {
        if (documentName == null) {
            documentName = stream.name
        }
        if (documentDescription == null) {
            documentDescription = stream.description
        }
        writeStream(stream, Style.ROOT_ID)
    }

    @Throws(IOException::class)
    fun writeWidth(width: Int) {
        startTag("width")
        writeText(Integer.toString(width))
        endTag("width")
    }

    /**
     * The measure pass writes the node's icon style; the write pass writes a Placemark that points
     * to it, with an optional TimeStamp and a Point at the node's position.
     */
    override fun visitNode(node: Node) {
        try {
            when (depth) {
                MODE_MEASURE -> writeNodeIcon(node)
                MODE_WRITE -> {
                    writePlacemark(node.name, node.description)
                    writeStyleReference(node)
                    if (node.hasTime()) writeTimeStampElement(node.time)
                    // The node is passed as the Position3D for its own coordinates.
                    writePoint(node)
                    closePlacemark()
                }
            }
        } catch (io: IOException) {
            throw SerializationException(io)
        } catch (dun: DataUnavailableException) {
            throw SerializationException(dun)
        }

    }

    /**
     * Binds the KML namespace to the empty prefix before anything is written, then starts a UTF-8
     * document marked standalone; setup failures are wrapped in SerializationException.
     */
    override fun createSerializer(): XmlSerializer {
        val result = super.createSerializer()
        try {
            result.setPrefix("", "http://www.opengis.net/kml/2.2")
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

    @Throws(IOException::class)
    fun closePlacemark() {
        endTag("Placemark")
    }

    @Throws(IOException::class)
    fun closeStyle() {
        endTag("Style")
    }

    @Throws(IOException::class)
    fun endTag(tagName: String?) {
        closeTag("http://www.opengis.net/kml/2.2", tagName)
    }

    /**
     * Calculates the description for the given track.
     *
     * @param track
     * The stream to describe.
     * @param catId
     * The category of the track.
     * @return The description.
     */
    @Throws(DataUnavailableException::class)
    protected fun describeTrack(track: Stream, catId: String?): String {
        val stats = track.getInfo(catId)
        val summary = TrackSummary(stats)

        val application = DranoRia.getInstance()
        return application.getString(R.string.track_description,
                                     summary.startText,
                                     summary.endText,
                                     summary.durationText,
                                     summary.pointCount,
                                     summary.distance,
                                     summary.averageSpeed,
                                     summary.maxSpeed,
                                     summary.ascent,
                                     summary.descent,
                                     summary.altitude)

    }

    /**
     * Writes a complete Style with id styleId holding one IconStyle made of scale, icon href and
     * hotspot.
     */
    @Throws(IOException::class)
    fun writeIconStyle(styleId: String?, iconUrl: String?, scale: Float, hotX: Dimension, hotY: Dimension) {
        writeStyleOpen(styleId)
        startTag("IconStyle")
        writeScale(scale)
        startTag("Icon")
        startTag("href")
        writeText(iconUrl)
        endTag("href")
        endTag("Icon")
        writeHotSpot(hotX, hotY)
        endTag("IconStyle")
        closeStyle()
    }

    /**
     * Writes a complete Style with id styleId holding one LineStyle made of color and width.
     */
    @Throws(IOException::class)
    fun writeLineStyle(styleId: String?, color: String?, strokeWidth: Int) {
        writeStyleOpen(styleId)
        startTag("LineStyle")
        writeColor(color)
        writeWidth(strokeWidth)
        endTag("LineStyle")
        closeStyle()
    }

    /**
     * Wraps IOException in SerializationException for callers that can only pass on that type.
     */
    @Throws(SerializationException::class)
    fun writeNameSafe(name: String?) {
        try {
            writeName(name)
        } catch (io: IOException) {
            throw SerializationException(io)
        }
    }

    /**
     * Opens tagName and writes its name and description, but leaves it open; callers must close
     * it, as closePlacemark and endTag("Folder") do.
     */
    @Throws(IOException::class)
    fun writeFeature(tagName: String?, name: String?, description: String?) {
        startTag(tagName)
        writeName(name)
        writeDescription(description)
    }

    @Throws(IOException::class)
    fun writeFolder(name: String?, description: String?) {
        writeFeature("Folder", name, description)
    }

    /**
     * Name and description are written here, after all content, because they are only known once
     * the streams have been visited.
     */
    @Throws(SerializationException::class)
    override fun close() {
        try {
            writeName(documentName ?: context.getString(R.string.gps_essentials_export))
            writeDescription(documentDescription ?: context.getString(R.string.data_exported_when, Date()))
            endTag("Document")
            endTag("kml")
            // The base close runs only after kml is closed, so the document is complete before it.
            super.close()
        } catch (io: IOException) {
            throw SerializationException(io)
        }
    }

    /**
     * Advances on the given level.
     *
     * @param targetDepth
     * The target depth.
     * @return `true` if events for the new level should be processed,
     * `false` if this level should be skipped.
     */
    override fun advance(targetDepth: Int): Boolean {
        this.depth = targetDepth
        return targetDepth <= MODE_WRITE
    }

    companion object {
        /**
         * Depth of the pass that emits Style elements only.
         */
        protected const val MODE_MEASURE = 0
        /**
         * Depth of the pass that emits Folders, Placemarks and geometry.
         */
        protected const val MODE_WRITE = 1

        /**
         * Reads lat, lng and alt columns from the cursor's current row, turning null columns into
         * NaN so writeCoordinateValues can leave out a missing altitude.
         */
        @JvmStatic
        protected fun readPosition(cur: Cursor): Position3D {
            val latIdx = cur.getColumnIndex("lat")
            val lngIdx = cur.getColumnIndex("lng")
            val altIdx = cur.getColumnIndex("alt")
            val lat = if (cur.isNull(latIdx)) Float.NaN else cur.getFloat(latIdx)
            val lng = if (cur.isNull(lngIdx)) Float.NaN else cur.getFloat(lngIdx)
            val alt = if (cur.isNull(altIdx)) Float.NaN else cur.getFloat(altIdx)
            return SimplePosition3D(lat, lng, alt)
        }

        /**
         * Maps a Dimension unit to the KML hotspot units name, falling back to "pixels" for any
         * other unit.
         */
        private fun unitsName(dim: Dimension): String {
            when (dim.unit) {
                Dimension.Unit.INSET -> return "insetPixels"
                Dimension.Unit.RELATIVE -> return "fraction"
                else -> return "pixels"
            }
        }
    }
}
