/*
 * Draws up to two data series as filled line charts over a ten-band grid, with value labels down
 * each side, x labels below and titles above. addPoints extends one Path per channel in raw data
 * coordinates. draw copies those paths, picks a grid spacing per channel from its range in the
 * display unit, builds a Matrix that maps data onto the bounds, and transforms only the copies, so
 * points can keep being added. Label size and color should be set before updateBounds, which sizes
 * the margins from the text size.
 */
package com.dranoria.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.Layout
import android.text.StaticLayout
import com.dranoria.DranoRia
import com.dranoria.format.Channel
import com.dranoria.format.MeasureUnit
import com.dranoria.format.TextBuilder
import com.lanlenex.util.PaintBuilder
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max

class ChartDrawable(
     private val context: Context,
     private val xChannel: Channel,
     private vararg val channels: Channel
) : Drawable() {

    companion object {
        private const val MAX_LABEL_SIZE = 8

        /**
         * One color per channel index; the line, fill and title passes all index this array by
         * channel, which is why init rejects more than two channels.
         */
        private val COLORS: IntArray = intArrayOf(
            Color.rgb(0x96, 0xc1, 0x20),
            Color.rgb(0xe5, 0x4d, 0x40)
        )

        private val GRID_COLOR: Int = Color.argb(0xff, 0xa3, 0xa3, 0xa3)

        /**
         * Shared sink for axis labels: each display call clears it and keeps only the value text,
         * dropping the unit, which appears in the axis title instead.
         */
        private val LABEL_SINK = object : TextBuilder() {
            override fun writeWithUnit(value: CharSequence?, unit: CharSequence?, precision: Int) {
                clear()
                appendString(value.toString())
            }
        }
    }

    private val centerPaint =
        PaintBuilder().withAntiAliasOn().withFillStyle().withTextAlign(Paint.Align.CENTER)
            .paint

    private val textPaint =
        PaintBuilder().withAntiAliasOn().withFillStyle().textPaint

    private val linePaint =
        PaintBuilder().withAntiAliasOn().withStrokeCap(Paint.Cap.ROUND).withStyle(Paint.Style.STROKE).paint

    private val fillPaint =
        PaintBuilder().withAntiAliasOn().withAlpha(80).withStyle(Paint.Style.FILL).paint

    private val gridPaint =
        PaintBuilder().withFillStyle().withAntiAliasOn().withStyle(Paint.Style.STROKE)
            .withStrokeCap(Paint.Cap.ROUND).withColor(GRID_COLOR).withStrokeWidth(1f).paint

    private val paths: Array<Path>

    /**
     * The first valid value of each path starts it with moveTo, and every later one extends it
     * with lineTo.
     */
    private val firstSegment = BooleanArray(channels.size) { true }

    private var labelColor = 0

    private var labelTextSize = 0f

    init {
        if (channels.size > 2)
            throw IllegalArgumentException("At most 2 channels supported")

        val resources = context.resources
        val metrics = resources.displayMetrics
        val density = metrics.density
        // Line width scales with screen density, so it stays about 1.2 dp.
        linePaint.strokeWidth = density * 1.2f

        paths = Array(channels.size) { Path() }
    }

    private fun drawGrid(canvas: Canvas, rect: Rect) {
        canvas.drawRect(rect, gridPaint)
        for (idx in 1 until 10) {
            // Integer division: inner lines fall at tenths of the height, e.g. height 205 puts the
            // first at top + 20.
            val y = rect.top + (rect.height() * idx / 10)
            canvas.drawLine(rect.left.toFloat(), y.toFloat(), rect.right.toFloat(), y.toFloat(), gridPaint)
        }
    }

    private fun buildLabel(channel: Channel, unit: MeasureUnit): CharSequence {
        val channelLabel = context.getString(channel.getNameResId())
        val unitLabel = context.getString(unit.getShortNameRes())
        // Unit names may hold newlines; they become <br/> so the StaticLayout shows them as line
        // breaks.
        val html = "$channelLabel in <span>" + unitLabel.replace("\n", "<br/>") + "</span>"

        return Html.fromHtml(html)
    }

    private fun measureLabelWidth(): Int {
        // Space reserved for a y label, taken as the width of five digits.
        return textPaint.measureText("88888").toInt()
    }

    fun addPoints(x: Float, vararg y: Float) {
        y.forEachIndexed { i, yVal ->
            if (!yVal.isInfinite() && !yVal.isNaN()) {
                val path = paths[i]
                if (firstSegment[i]) path.moveTo(x, yVal) else path.lineTo(x, yVal)
                firstSegment[i] = false
            }
        }
    }

    fun updateBounds(view: ChartView) {
        // Reserves two text lines plus 2 px above and below for titles and x labels, and one label
        // width on each side for the y labels.
        val labelHeight = 2 + 2 * textPaint.textSize
        val labelWidth = measureLabelWidth()

        setBounds(view.paddingLeft + labelWidth, (view.paddingTop + labelHeight).toInt(),
                  view.width - view.paddingRight - labelWidth,
                  (view.height - view.paddingBottom - labelHeight).toInt())
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        drawGrid(canvas, bounds)

        val formatter = DranoRia.getInstance().measureFormatter()
        // Only these copies are transformed below, so the stored paths stay in data coordinates
        // and each draw starts from raw data.
        val localPaths = arrayOfNulls<Path>(paths.size)
        for (i in paths.indices) {
            localPaths[i] = Path(paths[i])
        }

        val localFillPaths = arrayOfNulls<Path>(paths.size)

        for (idx in localPaths.indices) {
            val localPath = localPaths[idx]
            val channel = channels[idx]
            val displayUnit = formatter.unitFor(channel)
            val channelStorageUnit = channel.getPrimaryUnit()

            val bbox = RectF()
            localPath!!.computeBounds(bbox, false)

            // computeBounds gives top as the smallest y and bottom as the largest; both are
            // converted into the display unit for choosing the grid.
            val maxY = channelStorageUnit.convert(displayUnit, bbox.bottom)
            val minY =  channelStorageUnit.convert(displayUnit, bbox.top)

            // Pick the smallest 1-2-5 grid spacing that yields at most 10 grid lines
            val scales = intArrayOf(1, 2, 5)
            var scale = 1
            // Tries spacings 1, 2, 5, 10, 20, 50 and so on. With maxY 37.2 and minY 3.4: spacing 1
            // gives 3..39 (36 steps), 2 gives 2..40 (19 steps), 5 gives 0..40 (8 steps), which is
            // accepted.
            loop@ while (true) {
                for (s in scales) {
                    val gridSpacing = s * scale

                    val ceil = ceil(maxY)
                    // Rounding ceil/spacing + 0.5 gives a multiple of the spacing above
                    // ceil(maxY), one step higher when ceil is already a multiple (40 at spacing 5
                    // gives 45); the bottom is found the same way downward.
                    val maxGridValue = gridSpacing * Math.round(ceil / gridSpacing + 0.5f)
                    val floor = floor(minY)
                    val minGridValue = gridSpacing * Math.round(floor / gridSpacing - 0.5f)

                    val rangeCount = (maxGridValue - minGridValue) / gridSpacing
                    if (rangeCount <= 10) {
                        var v =
                            displayUnit.convert(channelStorageUnit, (maxGridValue + (10 - rangeCount) * gridSpacing).toFloat())
                        val bottom = displayUnit.convert(channelStorageUnit, minGridValue.toFloat())
                        val yRange = v - bottom
                        val ky = bounds.height() / yRange
                        // x is scaled by the data width, at least 1, so a single point does not
                        // divide by zero.
                        val kx = bounds.width() / max(1f, bbox.width())

                        // Pre-concatenated, so a point is first shifted by -bottom, then scaled
                        // with y flipped, then moved to the bounds' bottom-left: y = bottom lands
                        // on the bottom edge and x = 0 on the left edge.
                        val m = Matrix()
                        m.preTranslate(bounds.left.toFloat(), bounds.bottom.toFloat())
                        m.preScale(kx, -ky)
                        m.preTranslate(0f, -bottom)
                        textPaint.textAlign = Paint.Align.RIGHT

                        val step =  displayUnit.convert(channelStorageUnit, gridSpacing.toFloat())

                        val width = measureLabelWidth()
                        for (line in 0..10) {
                            val text = LABEL_SINK
                            displayUnit.display(context, text,  channelStorageUnit.convert(displayUnit, v), MAX_LABEL_SIZE)
                            val labelText = text.toString()
                            val x =
                                if (idx == 0) (bounds.left - 4).toFloat() else (bounds.right + width - 4.toFloat())

                            // Adding half the text size roughly centers each label on its grid
                            // line.
                            val y = bounds.bottom + textPaint.textSize / 2 - bounds.height() * (v - bottom) / yRange

                            canvas.drawText(labelText, x, y, textPaint)
                            v -= step
                        }

                        canvas.save()
                        textPaint.color = COLORS[idx]
                        // The layout places the text itself: the first title starts at the plot's
                        // left edge, the second ends at its right edge.
                        textPaint.textAlign = Paint.Align.LEFT
                        val label = buildLabel(channel, displayUnit)
                        val layout = StaticLayout(label, textPaint, (0.5f + Layout.getDesiredWidth(label, textPaint)).toInt(),
                                                  Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)
                        canvas.translate(if (idx == 0) bounds.left.toFloat() else (bounds.right - layout.width).toFloat(), 2f)
                        layout.draw(canvas)
                        // textPaint is shared, so the label color is restored after the colored
                        // title.
                        textPaint.setColor(labelColor)
                        canvas.restore()

                        // The x labels and title are drawn once, with the first channel.
                        if (idx == 0) {
                            val xDisplayUnit = formatter.unitFor(xChannel)
                            canvas.save()
                            textPaint.textAlign = Paint.Align.CENTER

                            val maxX = max(1f, bbox.width())
                            var x = 0f
                            val maxXCount = 2
                            val stepX = maxX / maxXCount
                            while (x <= maxX) {
                                val text = LABEL_SINK
                                xDisplayUnit.display(context, text, xChannel.getPrimaryUnit().convert(xDisplayUnit, x), 0)
                                val labelText = text.toString()
                                val x2 = bounds.left + (bounds.width()) * x / maxX
                                val y2 = bounds.bottom + textPaint.textSize + 2

                                canvas.drawText(labelText, x2, y2, textPaint)
                                x += stepX
                            }

                            // The x title ends at the plot's right edge, placed by its layout.
                            textPaint.textAlign = Paint.Align.LEFT
                            val xLabel = buildLabel(xChannel, xDisplayUnit)
                            val xLabelLayout = StaticLayout(xLabel, textPaint,
                                                            (0.5f + Layout.getDesiredWidth(xLabel, textPaint)).toInt(),
                                                            Layout.Alignment.ALIGN_CENTER, 1f, 0f,
                                                            false)
                            canvas.translate((bounds.right - xLabelLayout.width).toFloat(), 2 + bounds.bottom + textPaint.textSize)
                            xLabelLayout.draw(canvas)
                            canvas.restore()
                        }

                        localPath.transform(m)

                        val fillPath = Path(localPath)
                        localFillPaths[idx] = fillPath
                        // The fill path follows the line, then closes along the bottom edge of the
                        // bounds, so the area under the curve is filled; an empty path gets no
                        // closing edges.
                        if (!localPath.isEmpty) {
                            fillPath.lineTo(bounds.right.toFloat(), bounds.bottom.toFloat())
                            fillPath.lineTo(bounds.left.toFloat(), bounds.bottom.toFloat())
                            fillPath.close()
                        }
                        break@loop

                    }
                }
                scale *= 10
            }
        }

        for (i in localFillPaths.indices) {
            // setAlpha follows setting the color because setting the color also replaces the
            // alpha. All fills are drawn before any line, so the lines stay on top.
            fillPaint.color = COLORS[i]
            fillPaint.setAlpha(80)
            canvas.drawPath(localFillPaths[i]!!, fillPaint)
        }
        for (i in localPaths.indices) {
            linePaint.color = COLORS[i]
            canvas.drawPath(localPaths[i]!!, linePaint)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(cf: ColorFilter?) {}

    fun setLabelColor(color: Int) {
        labelColor = color
        textPaint.color = color
        centerPaint.color = color
    }

    /**
     * updateBounds reads textPaint.textSize, so call this first for the margins to match.
     */
    fun setLabelTextSize(labelTextSize: Float) {
        this.labelTextSize = labelTextSize
        textPaint.textSize = labelTextSize
        centerPaint.textSize = labelTextSize
        linePaint.textSize = labelTextSize
    }
}
