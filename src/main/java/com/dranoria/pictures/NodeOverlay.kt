/*
 * Draws node markers over a camera-style view and a text block describing the selected nodes.
 * Construction queries the datastore for starred streams, plus the stream behind streamUri if it
 * is not starred, and collects every non-trash node into the marker list, walking subcategories
 * recursively. Each draw places every marker at the screen point mapped from its bearing. Markers
 * farther away than the range limit are skipped unless they are the route target, which also gets
 * an arrow when it is away from the focus point. updatePaint must run before a draw that needs the
 * arrow, because the arrow paint starts as null.
 */
package com.dranoria.pictures

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.DynamicLayout
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.dranoria.DataKeys
import com.dranoria.DatastoreManager
import com.dranoria.DescriptionText
import com.dranoria.DranoRia
import com.dranoria.R
import com.dranoria.res.Resource
import com.dranoria.res.ResourceCallback
import com.dranoria.streams.StreamFilter
import com.dranoria.streams.StreamNode
import com.dranoria.format.BaseOutput
import com.fenbeno.model.DomainModel.Node
import com.fenbeno.model.DomainModel.Stream
import com.fenbeno.model.MapIcon
import com.fenbeno.model.StreamSupport
import com.fenbeno.model.Style
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.expr.RouteSupport
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.CoordinateFormatter
import com.lanlenex.util.GpsLog
import com.lanlenex.util.LocationUtils
import com.lanlenex.util.PaintBuilder
import com.lanlenex.util.PathBuilder
import java.io.IOException
import kotlin.math.atan2

class NodeOverlay(context: Context, private val streamUri: Uri) {

    /**
     * Stays null until updatePaint runs; draw dereferences it only when it draws the route-target
     * arrow.
     */
    private var paint: Paint? = null
    private val markers: MutableList<NodeMarker> = ArrayList<NodeMarker>()
    /**
     * Evaluated again on each draw; its target's key decides which node gets the distance and
     * bearing label.
     */
    private val selection: Expression<RouteSupport> = DataKeys.route.toExpression()
    private val rotationMatrix = Matrix()
    /**
     * Editable buffer that the DynamicLayout watches, so drawText only swaps its contents and the
     * layout reflows without being rebuilt.
     */
    private val text = SpannableStringBuilder()
    private val layout: DynamicLayout
    private val translateMatrix = Matrix()
    /**
     * Triangle pointing along +x, with its tip at (ARROW_SIZE, 0) and its base at x = -2 spanning
     * ±ARROW_SIZE; draw rotates it to face the target.
     */
    private val arrowPath: Path

    init {
        val textSize = context.resources.getDimensionPixelSize(R.dimen.camera_text)
        val textPaint = PaintBuilder()
            .withColor(Color.WHITE)
            .withTextSize(textSize.toFloat())
            .withAntiAlias(true)
            .textPaint
        layout = DynamicLayout(text, textPaint, MAX_TEXT_WIDTH, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, true)

        translateMatrix.setTranslate(INSET, INSET)

        arrowPath = PathBuilder()
            .moveTo(-2f, -ARROW_SIZE)
            .lineTo(ARROW_SIZE, 0f)
            .lineTo(-2f, ARROW_SIZE)
            .path

        // Runs after the field initializers above, so the markers list already exists when loading
        // fills it.
        loadStreams()
    }

    @Throws(DataUnavailableException::class)
    private fun loadCategory(style: Style, s: Stream, category: String?) {
        val ds = s.datastore
        val q = StreamSupport.selectOrdered(s.key.id, category)
        // The check runs before the query and the recursion, so a trash category and all its
        // subcategories contribute no markers.
        if ("trash" == style.getType(category)) {
            // We do not want trash in the overlay
            return
        }
        val r = ds.queryClass(q, Node::class.java)
        try {
            for (node in r.all!!) {
                markers.add(NodeMarker(node))
            }
        } finally {
            try {
                r.close()
            } catch (e: IOException) {
                GpsLog.errorWithTrace("Failed to close", e)
            }
        }
        // Recurses into each child category from the last index down to zero. Each category's own
        // nodes are appended before those of its children.
        for (cIndex in style.getCategoryCount(category) - 1 downTo 0) {
            loadCategory(style, s, style.getCategoryId(category, cIndex))
        }
    }

    /**
     * setMatrix replaces the whole canvas matrix, so any rotation left by marker drawing is
     * discarded and the text always starts INSET pixels from the top-left corner.
     */
    private fun drawText(canvas: Canvas, label: String) {
        text.clear()
        text.append(label)
        canvas.setMatrix(translateMatrix)
        layout.draw(canvas)
    }

    /**
     * When several markers lie near the focus point, the last one in list order becomes the
     * selected node whose name and description are shown.
     */
    fun draw(canvas: Canvas, context: PointerContext) {
        var selected: Node? = null

        val loc = context.location
        canvas.save()
        try {
            // Without a real location provider nothing is drawn, not even the text, and the
            // previous text is left untouched.
            if (!LocationUtils.isNoneProvider(loc)) {

                val selection = selection.evaluate()
                val focus = if (selection != null) selection.target else null

                val model = context.model
                val p = model.focusPoint
                val textBuilder = StringBuilder()
                val count = markers.size
                for (i in 0 until count) {
                    val marker = markers[i]
                    val node = marker.node
                    val shouldLabel = focus != null && node.key == focus.key
                    val target = node.location
                    val bearing = loc.bearingTo(target)
                    val distance = loc.distanceTo(target)

                    // The negated comparison also skips a NaN distance. For example, a node 60000
                    // m away is skipped unless it is the route target.
                    if (!(distance < MAX_RANGE) && !shouldLabel) {
                        // Too far, ignore
                        continue
                    }

                    val tip = model.mapPoint(bearing, 0f)
                    // Treats a marker as being at the focus when its screen point lies within a
                    // quarter of the width of the focus point.
                    val followLabel = PointF.length(tip.x - p.x, tip.y - p.y) <= context.quarterWidth

                    if (followLabel) {
                        selected = node
                    }

                    val angle = atan2((tip.y - p.y).toDouble(), (tip.x - p.x).toDouble())

                    if (shouldLabel && !followLabel) {
                        // Rotates about (-quarterWidth, 0) and then translates by (p.x +
                        // quarterWidth, p.y), so the pivot lands on p. The arrow therefore sits on
                        // a circle of radius quarterWidth around the focus point and points toward
                        // the target. With an angle of 0 it sits at (p.x + quarterWidth, p.y).
                        rotationMatrix.setRotate(
                            Math.toDegrees(angle).toFloat(),
                            -context.quarterWidth.toFloat(), 0f
                        )
                        rotationMatrix.postTranslate(p.x + context.quarterWidth, p.y)
                        canvas.setMatrix(rotationMatrix)
                        canvas.drawPath(arrowPath, paint!!)
                    }

                    // Counter-rotates by the roll so the icon stays upright at its screen point.
                    rotationMatrix.setRotate(-model.roll)
                    rotationMatrix.postTranslate(tip.x, tip.y)
                    canvas.setMatrix(rotationMatrix)
                    marker.draw(canvas)

                    // Appends the distance line through TextAppender, then the bearing as whole
                    // degrees, for the route target only.
                    if (shouldLabel) {
                        val out = TextAppender(textBuilder)
                        val formatter = DranoRia.getInstance().measureFormatter()
                        formatter.writeDistanceDefault(out, distance)
                        textBuilder.append(CoordinateFormatter.normalizeAngle360(bearing).toInt())
                        textBuilder.append('°')
                    }
                }

                // A newline separates the selected node's name and description from the distance
                // text; a null name or description is left out.
                if (selected != null) {
                    textBuilder.append('\n')

                    val name = selected.name
                    if (name != null) {
                        textBuilder.append(name).append('\n')
                    }
                    val description: Spanned? = DescriptionText.toSpanned(selected.description)
                    if (description != null) {
                        textBuilder.append(description).append('\n')
                    }
                }
                // Runs even when the builder is empty, which clears the text left from the
                // previous frame.
                drawText(canvas, textBuilder.toString())
            }
        } catch (e: DataUnavailableException) {
            DranoRia.reportError(e)
        } finally {
            canvas.restore()
        }
    }

    /**
     * Copies the shared paint so its fill style and alpha of 100 out of 255 do not alter the
     * original.
     */
    fun updatePaint(context: PointerContext) {
        paint = Paint(context.paint)
        paint!!.style = Paint.Style.FILL
        paint!!.alpha = 100
    }

    /**
     * Rebuilds the markers from scratch. Every starred stream is loaded from its root category; if
     * streamUri is not among them, only the category that the URI's node names is added.
     */
    fun loadStreams() {
        try {
            markers.clear()
            val ds = DatastoreManager.requireDatastore()
            val iter = ds.queryClass(StreamFilter.STARRED.buildQuery(null), Stream::class.java)
            try {
                var found = false
                for (stream in iter.all!!) {
                    if (stream.uri == streamUri) {
                        found = true
                    }
                    loadCategory(stream.styleObj, stream, Style.ROOT_ID)
                }

                if (!found) {
                    // When the URI resolves to no node, nothing beyond the starred streams is
                    // loaded.
                    val node = DatastoreManager.fromUri(streamUri, StreamNode::class.java)
                    if (node != null) {
                        val stream = node.stream
                        loadCategory(stream.styleObj, stream, node.category)
                    }
                }
            } finally {
                try {
                    iter.close()
                } catch (e: IOException) {
                    GpsLog.errorWithTrace("Failed to close", e)
                }
            }
        } catch (e: DataUnavailableException) {
            DranoRia.reportError(e)
        }

    }

    /**
     * Collects formatted measurements as value, then unit, then newline, ignoring the style
     * argument.
     */
    private class TextAppender(private val builder: StringBuilder) : BaseOutput() {

        override fun writeWithUnit(value: CharSequence?, unit: CharSequence?,
                                   style: Int) {
            builder.append(value)
            builder.append(unit)
            builder.append('\n')
        }

    }

    /**
     * Requests its icon when constructed; draw does nothing until onResource has supplied the
     * drawable.
     */
    private class NodeMarker(val node: Node) : ResourceCallback {
        private val iconHolder: MapIcon? = node.icon
        private var icon: Drawable? = null

        init {
            loadIcon()
        }

        @Throws(DataUnavailableException::class)
        override fun onResource(resource: Resource) {
            icon = resource.getDrawable(DranoRia.getInstance().resources)
        }

        override fun onError(reason: String) {
            GpsLog.error("Failed to load resource: $reason")
        }

        fun draw(canvas: Canvas?) {
            val icon = icon
            if (icon != null) {
                // Never null here, because loadIcon only requests a drawable when iconHolder
                // exists.
                val holder = iconHolder!!
                holder.setDrawableBounds(icon)
                icon.draw(canvas!!)
            }
        }

        @Throws(DataUnavailableException::class)
        fun loadIcon() {
            if (iconHolder != null) {
                DranoRia.getInstance().resourceManager.loadFromUrl(iconHolder.name, this)
            }
        }

    }

    companion object {
        /**
         * In metres, since Location.distanceTo returns metres, so the limit is 50 km.
         */
        private const val MAX_RANGE = 50000
        /**
         * Wrapping width in pixels for the text layout.
         */
        private const val MAX_TEXT_WIDTH = 240
        private const val INSET = 4f
        private const val ARROW_SIZE = 25f
    }

}
