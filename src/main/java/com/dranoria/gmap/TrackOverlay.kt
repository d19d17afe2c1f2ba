/*
 * Draws a track as a chain of straight segments, each labelled with its formatted length and an
 * arrow for its direction. addPoint turns successive points into TrackSegments, and each segment
 * fixes its screen-independent data (ends, bearing, label) when it is built. On every draw, each
 * segment projects its ends to screen pixels and hands them to one of two renderers in the
 * companion. All renderers share one static text paint and its size metrics, which the first
 * SegmentRenderer to be constructed sets up.
 */
package com.dranoria.gmap

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Point
import android.graphics.RectF
import android.location.Location
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.LatLng
import com.dranoria.DranoRia
import com.dranoria.R
import com.dranoria.format.TextBuilder
import com.lanlenex.util.CoordinateFormatter
import com.lanlenex.util.PaintBuilder

class TrackOverlay(
        defaultColor: Int,
        defaultWidth: Float
): MapLayer() {

    private val segments = arrayListOf<TrackSegment>()

    /**
     * This holds the previous point. It stays null until the first addPoint call.
     */
    private var lastPoint: FloatArray? = null

    private var highlightedId: Long = -1

    override fun draw(canvas: Canvas, mapView: MapView) {
        var renderer: SegmentRenderer = baseRenderer
        // The projection is fetched once per draw and shared by all segments.
        val proj = getMap().projection
        for (segment in segments) {
            if (segment.id == highlightedId) {
                renderer = highlightRenderer
            } else {
                renderer = baseRenderer
            }
            segment.draw(canvas, proj, renderer)
        }
    }

    /**
     * The first call only stores the point. Each later call adds a segment from the previous point
     * to the new one and tags it with the new pointID. So n points give n-1 segments.
     */
    fun addPoint(latitude: Float, longitude: Float, pointID: Long) {
        val lp = lastPoint
        if (lp == null) {
            lastPoint = floatArrayOf(latitude, longitude)
        } else {
            segments.add(TrackSegment(pointID, lp[0], lp[1], latitude, longitude))
            // The array can be reused in place because the segment just built copied the values
            // into new LatLng objects.
            lp[0] = latitude
            lp[1] = longitude
        }
    }

    class TrackSegment {

        val id: Long
        private val start: LatLng
        private val end: LatLng
        private val angle: Float
        private val label: String

        /**
         * This constructor takes a distance and bearing that were already computed. The label text
         * is fixed here, when the segment is built.
         */
        constructor(id: Long, start: LatLng, end: LatLng, distance: Float, angle: Float) {
            this.id = id
            this.start = start
            this.end = end
            this.angle = angle
            val builder = TextBuilder()
            DranoRia.getInstance().measureFormatter().writeDistanceDefault(builder, distance)
            label = builder.toString()
        }

        constructor(id: Long, lat1: Float, long1: Float, lat2: Float, long2: Float) {
            this.id = id
            start = LatLng(lat1.toDouble(), long1.toDouble())
            end = LatLng(lat2.toDouble(), long2.toDouble())
            // results[0] is the distance, results[1] the initial bearing
            val results = FloatArray(2)
            Location.distanceBetween(lat1.toDouble(), long1.toDouble(), lat2.toDouble(), long2.toDouble(), results)
            angle = results[1]
            val builder = TextBuilder()
            DranoRia.getInstance().measureFormatter().writeDistanceDefault(builder, results[0])
            label = builder.toString()
        }

        fun draw(canvas: Canvas, proj: Projection, renderer: SegmentRenderer) {
            // toScreenLocation turns a LatLng into pixel coordinates for the map's current camera,
            // so segments are projected again on every draw.
            val s = proj.toScreenLocation(start)
            val e = proj.toScreenLocation(end)
            renderer.drawSegment(canvas, s, e, angle, label)
        }

    }

    abstract class SegmentRenderer {

        private var linePaint: Paint? = null
        private var haloPaint: Paint? = null

        init {
            // Only the first renderer builds the static text paint and metrics. Later instances
            // reuse them.
            if (sharedPaint == null) {
                val res = DranoRia.getInstance().resources
                val dm = res.displayMetrics
                val textSize = res.getDimensionPixelSize(R.dimen.map_target_text_size).toFloat()
                // The radius is half the label pill's height. For example, a 30 px text size at
                // density 2 gives (30 + 4) / 2 = 17, so the pill is 34 px tall.
                cornerRadius = (textSize + 2 * dm.density) / 2
                val paint = PaintBuilder()
                        .withTextSize(textSize)
                        .withColor(Color.BLACK)
                        .withTextAlign(Paint.Align.CENTER)
                        .withAntiAliasOn()
                        .paint
                val metrics = paint.fontMetricsInt
                // This is the baseline offset that centres the text on y = 0. It uses integer
                // division. For example, ascent -28 and descent 7 give (28 - 7) / 2 = 10.
                textBaseline = ((-metrics.ascent - metrics.descent) / 2).toFloat()
                sharedPaint = paint
            }
        }

        protected fun getLinePaint(): Paint? {
            return linePaint
        }

        protected fun getHaloPaint(): Paint? {
            return haloPaint
        }

        protected fun setHaloPaint(haloPaint: Paint?) {
            this.haloPaint = haloPaint
        }

        protected fun setLinePaint(linePaint: Paint?) {
            this.linePaint = linePaint
        }

        /**
         * The line paint is a round-capped stroke 6 px wide. The halo paint is built from it with
         * fill style and fills the label background.
         */
        protected fun initPaints(color: Int) {
            val line = PaintBuilder()
                    .withFillStyle()
                    .withAntiAliasOn()
                    .withStyle(Paint.Style.STROKE)
                    .withStrokeCap(Paint.Cap.ROUND)
                    .withColor(color)
                    .withStrokeWidth(6f)
                    .paint
            linePaint = line
            haloPaint = PaintBuilder
                    .wrap(line)
                    .withFillStyle()
                    .withAntiAliasOn()
                    .paint
        }

        abstract fun drawSegment(canvas: Canvas, from: Point, to: Point, angle: Float, label: String?)

        companion object {

            private var cornerRadius: Float = 0f
            private var textBaseline: Float = 0f
            var sharedPaint: Paint? = null

            fun drawLabeledLine(
                    canvas: Canvas?,
                    from: Point,
                    to: Point,
                    angle: Float,
                    label: String?,
                    linePaint: Paint?,
                    textPaint: Paint?,
                    haloPaint: Paint?
            ) {
                canvas!!.drawLine(from.x.toFloat(), from.y.toFloat(), to.x.toFloat(), to.y.toFloat(), linePaint!!)
                val textWidth = textPaint!!.measureText(label)
                // The label is drawn only if it fits along the segment on screen. For example, a
                // 60 px label on a segment from (0,0) to (30,40), which is 50 px long, is left
                // out.
                if (textWidth < PointF.length((from.x - to.x).toFloat(), (from.y - to.y).toFloat())) {
                    // save and restore in finally keep the rotation and translation from leaking
                    // into later segments, even if a draw call throws.
                    canvas.save()
                    try {
                        val centerX = (from.x + to.x) / 2
                        val centerY = (from.y + to.y) / 2
                        // Bearings up to 180 point eastward and are turned by -90, so the text's x
                        // axis runs from start to end. Westward bearings are turned by +90
                        // instead, which keeps the text upright. For example, bearing 90 gives
                        // rotation 0, and bearing 270 gives rotation 360. Both leave the text
                        // horizontal.
                        val below = CoordinateFormatter.normalizeAngle360(angle) <= 180
                        canvas.rotate(angle + if (below) -90f else 90f, centerX.toFloat(), centerY.toFloat())
                        canvas.translate(centerX.toFloat(), centerY.toFloat())
                        // The pill is 8 px wider than the text. Its height equals twice the corner
                        // radius, which makes both ends fully round.
                        val textRect = RectF(-textWidth / 2 - 4, -cornerRadius, textWidth / 2 + 4, cornerRadius)
                        canvas.drawRoundRect(textRect, cornerRadius, cornerRadius, haloPaint!!)
                        // Each branch draws a chevron just outside the pill. For eastward bearings
                        // it sits on the right and points along +x. Otherwise it sits on the left
                        // and points along -x. In both cases it points in the direction of travel.
                        if (below) {
                            canvas.drawLine(textRect.right + cornerRadius, 0f, textRect.right - cornerRadius, -cornerRadius, linePaint)
                            canvas.drawLine(textRect.right + cornerRadius, 0f, textRect.right - cornerRadius, cornerRadius, linePaint)
                        } else {
                            canvas.drawLine(textRect.left - cornerRadius, 0f, textRect.left + cornerRadius, -cornerRadius, linePaint)
                            canvas.drawLine(textRect.left - cornerRadius, 0f, textRect.left + cornerRadius, cornerRadius, linePaint)
                        }
                        canvas.drawText(label!!, 0f, textBaseline, textPaint)
                    } finally {
                        canvas.restore()
                    }
                }
            }
        }
    }

    companion object {

        /**
         * This renderer draws the segment whose id equals highlightedId. baseRenderer draws all
         * others. Both use alpha 160 of 255.
         */
        private val highlightRenderer = object : SegmentRenderer() {

            init {
                initPaints(Color.argb(160, 231, 127, 49))
            }

            override fun drawSegment(canvas: Canvas, from: Point, to: Point, angle: Float, label: String?) {
                SegmentRenderer.drawLabeledLine(canvas, from, to, angle, label, getLinePaint(), SegmentRenderer.sharedPaint, getHaloPaint())
            }
        }

        private val baseRenderer = object : SegmentRenderer() {

            init {
                initPaints(Color.argb(160, 228, 167, 122))
            }

            override fun drawSegment(canvas: Canvas, from: Point, to: Point, angle: Float, label: String?) {
                SegmentRenderer.drawLabeledLine(canvas, from, to, angle, label, getLinePaint(), SegmentRenderer.sharedPaint, getHaloPaint())
            }
        }
    }

}
