package com.dranoria.sky

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.dranoria.DataKeys
import com.dranoria.DranoRia
import com.dranoria.GpsResources
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.SatelliteInfo
import com.lanlenex.util.CoordinateFormatter
import com.lanlenex.util.Orientation
import com.lanlenex.util.PaintBuilder
import com.lanlenex.view.DrawableBounds
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * View that shows a sky map of the position of satellites and an indicator of
 * the signal level of the satellite. Also displays the cardinal points of the
 * compass.
 */
class SatelliteSkyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = GpsResources.Attr.satelliteViewStyle
) : View(context, attrs) {
    /**
     * The satellites to draw.
     */
    private var satellites: MutableList<SatelliteInfo> = ArrayList()

    /**
     * Drawn for satellites that are used in the fix.
     */
    private val fixDrawable: Drawable = resources.getDrawable(GpsResources.Drawable2.satellite_fix)

    /**
     * Drawn for satellites with a signal that are not used in the fix.
     */
    private val noFixDrawable: Drawable = resources.getDrawable(GpsResources.Drawable2.satellite_nofix)

    /**
     * Drawn for satellites without a signal.
     */
    private val offDrawable: Drawable = resources.getDrawable(GpsResources.Drawable2.satellite_off)

    /**
     * Whether the zenith marker is still to be drawn; cleared after the first
     * call of onDraw().
     */
    private var showZenithLabel = true

    /**
     * Pointer to the orientation object with the current value of the
     * orientation of the device.
     */
    private val orientation = Orientation()

    /**
     * The density of the display.
     */
    private val density: Float = context.resources.displayMetrics.density

    /**
     * The angle that corrects the rotation of the map, NaN if it is not
     * known.
     */
    private val declinationExpr: Expression<Float> = DranoRia.getInstance().runtime.find(DataKeys.declination)

    /**
     * Rectangle reused in onDraw().
     */
    private val scratchRect = RectF()

    /**
     * The maximum radius of a satellite circle that corresponds to a signal
     * quality of 100.
     */
    private var maxSnrRadius = 0

    /**
     * The text size of the satellite labels.
     */
    private var satTextSize = 0

    /**
     * The size of the text labeling north, east, south, and west.
     */
    private var textSize = 0

    /**
     * Paint object used for drawing satellite labels.
     */
    private var labelPaint: Paint

    /**
     * The paint used for drawing the compass direction labels.
     */
    private var textPaint: Paint

    /**
     * The paint used for drawing the small circles and grid lines.
     */
    private var gridPaint: Paint

    /**
     * Creates a view with [context] as the context and additionally the
     * specified [attrs]. [defStyleAttr] points to a default style to apply.
     */
    init {
        // Load the styled attributes and set their properties
        val styled = context.theme.obtainStyledAttributes(
            attrs, GpsResources.Styleable.SatelliteSkyView, defStyleAttr,
            GpsResources.Style2.SatelliteViewStyle
        )
        try {
            // Defaults given to getDimensionPixelSize are raw pixels, not dp.
            maxSnrRadius = styled.getDimensionPixelSize(
                GpsResources.Styleable.SatelliteSkyView_maxSnrRadius, 100
            )
            satTextSize = styled.getDimensionPixelSize(
                GpsResources.Styleable.SatelliteSkyView_satTextSize, 14
            )
            textSize = styled.getDimensionPixelSize(
                GpsResources.Styleable.SatelliteSkyView_android_textSize, 14
            )
            // textColor colors only the satellite labels. The gridColor read below is used for the
            // direction labels and the grid.
            var gridColor = styled.getColor(
                GpsResources.Styleable.SatelliteSkyView_android_textColor, Color.WHITE
            )
            labelPaint = PaintBuilder()
                .withColor(gridColor)
                .withTextSize(satTextSize.toFloat())
                .withTextAlign(Paint.Align.CENTER)
                .withTypeface(Typeface.DEFAULT_BOLD)
                .withAntiAliasOn()
                .paint
            textSize = styled.getDimensionPixelSize(
                GpsResources.Styleable.SatelliteSkyView_android_textSize, 14
            )
            gridColor = styled.getColor(
                GpsResources.Styleable.SatelliteSkyView_gridColor, Color.WHITE
            )
            textPaint = PaintBuilder()
                .withColor(gridColor)
                .withTextSize(textSize.toFloat())
                .withTextAlign(Paint.Align.CENTER)
                .withTypeface(Typeface.DEFAULT_BOLD)
                .withAntiAliasOn()
                .paint
            gridPaint = PaintBuilder()
                .withColor(gridColor)
                .withStyle(Paint.Style.STROKE)
                .withStrokeWidth(1.4f)
                .withAntiAliasOn()
                .paint
        } finally {
            // The TypedArray is recycled even if reading an attribute throws.
            styled.recycle()
        }
    }

    /**
     * Draws a satellite on the map.
     *
     * @param c          The canvas
     * @param point      The point where to draw the satellite
     * @param number     The number to draw in the satellite's circle
     * @param snr        The SNR value
     * @param useForFix  `true` if the satellite is used in the fix
     */
    private fun drawSatellite(
        c: Canvas,
        point: PointF,
        number: Int,
        snr: Float,
        useForFix: Boolean
    ) {
        // This 6 dp circle is centered on point and serves only to place the label.
        val r = 6 * density
        val circle = RectF(
            point.x - r, point.y - r, point.x + r, point.y + r
        )
        val paint = PaintBuilder()
            .withColor(Color.GRAY)
            .withStyle(Paint.Style.FILL)
            .withAntiAliasOn()
            .paint
        // The fill uses alpha 0x8 of 0xff, so it only tints what lies beneath.
        paint.alpha = 0x8
        val radius = snrToRadius(snr).toFloat()
        c.drawCircle(point.x, point.y, radius, paint)
        paint.alpha = 0x50
        paint.style = Paint.Style.STROKE
        paint.color = Color.rgb(0x50, 0x50, 0x50)
        c.drawCircle(point.x, point.y, radius, paint)
        // Without a signal (snr 0 or below) the off drawable is used whatever the fix flag says;
        // otherwise the flag picks between the other two.
        val drawable = if (snr > 0) if (useForFix) fixDrawable else noFixDrawable else offDrawable
        paint.setShadowLayer(2 * density, 2 * density, 2 * density, Color.argb(0x50, 0x32, 0x32, 0x32))
        DrawableBounds.centerBoundsAt(drawable, point)
        // Satellites outside the fix are drawn at 0x78 of 0xff, a bit under half opacity.
        drawable.alpha = if (useForFix) 0xff else 0x78
        drawable.draw(c)
        val label = number.toString()
        val textBounds = Rect()
        labelPaint.getTextBounds(label, 0, label.length, textBounds)
        // The baseline is top + (h + textHeight) / 2, which is half the text height below point,
        // centering the number vertically.
        c.drawText(
            label,
            circle.centerX(),
            circle.top + (circle.height() + textBounds.height()) / 2,
            labelPaint
        )
    }

    /**
     * Converts azimuth and elevation to coordinates.
     *
     * @param azimuth   The azimuth, 0 is top
     * @param elevation The elevation, 0 is horizontal, 90 vertical
     * @return The new coordinates
     */
    private fun polarToPoint(azimuth: Float, elevation: Float): PointF {
        // Elevation 0 lands on the rim and 90 at the center. Azimuth 0 points up because screen y
        // grows downward, and 90 points right. For a 500x700 view with textSize 20, the inset rect
        // is 459x659, so the rim radius is 229.5 and elevation 60 (cos 0.5) sits 114.75 from the
        // center.
        val rect = Rect(0, 0, width - 1, height - 1)
        rect.inset(textSize, textSize) // keep labels visible
        val r = cos(Math.toRadians(elevation.toDouble()))
        val az = Math.toRadians(azimuth.toDouble())
        val radius = (min(rect.width().toDouble(), rect.height().toDouble()) / 2).toFloat()
        return PointF(
            (radius * r * sin(az) + rect.centerX()).toFloat(),
            (radius * r * -cos(az) + rect.centerY()).toFloat()
        )
    }

    /**
     * Converts a SNR value to a radius to draw.
     *
     * @param snr The SNR value
     * @return The radius in screen pixels.
     */
    private fun snrToRadius(snr: Float): Int {
        // Radius grows with the square root, so the circle's area is proportional to snr, and snr
        // 100 gives exactly maxSnrRadius. With maxSnrRadius 100, snr 25 gives sqrt(100 * 100 / 100
        // * 25) = 50. A negative snr yields NaN, on which roundToInt throws.
        return sqrt(maxSnrRadius.toDouble() * maxSnrRadius / 100.0 * snr).roundToInt()
    }

    override fun onDraw(canvas: Canvas) {
        val declination = declinationExpr.value
        // Turns the map against the device heading, around the view center, which is also the map
        // center. When the declination expression holds a number it is added to the
        // magnetic heading first, giving the true heading; NaN leaves the heading as is.
        canvas.rotate(
            if (declination.isNaN()) -orientation.azimuth else -(orientation.azimuth + declination),
            (width / 2).toFloat(), (height / 2).toFloat()
        )

        // Label the compass directions
        val p00 = polarToPoint(0f, 0f)
        val p90 = polarToPoint(90f, 0f)
        val p180 = polarToPoint(180f, 0f)
        val p270 = polarToPoint(270f, 0f)
        // Sets left, top, right and bottom from the four horizon points, giving the square around
        // the horizon ring. Its width is the ring's diameter, halved when drawn.
        scratchRect[p270.x, p00.y, p90.x] = p180.y
        val cx = scratchRect.centerX()
        val cy = scratchRect.centerY()
        val radius = scratchRect.width()
        canvas.drawCircle(cx, cy, radius / 2, gridPaint)
        canvas.drawLine(p00.x, p00.y, p180.x, p180.y, gridPaint)
        canvas.drawLine(p90.x, p90.y, p270.x, p270.y, gridPaint)
        val formatter = CoordinateFormatter.getInstance(context)
        textPaint.textAlign = Paint.Align.CENTER
        // Each label sits 4 px outside its horizon point. The label is centered above the top
        // point and left-aligned right of the right point. It is centered below the bottom point
        // and right-aligned left of the left point. Side labels are shifted down by half the text
        // size to center them on the line.
        canvas.drawText(
            formatter.directionName(0),
            p00.x, p00.y - 4,
            textPaint
        )
        textPaint.textAlign = Paint.Align.LEFT
        canvas.drawText(
            formatter.directionName(4),
            p90.x + 4, p90.y + textPaint.textSize / 2,
            textPaint
        )
        textPaint.textAlign = Paint.Align.CENTER
        canvas.drawText(
            formatter.directionName(8),
            p180.x, p180.y + 4 + textPaint.textSize,
            textPaint
        )
        textPaint.textAlign = Paint.Align.RIGHT
        canvas.drawText(
            formatter.directionName(12),
            p270.x - 4, p270.y + textPaint.textSize / 2,
            textPaint
        )
        // Same construction for the 45 degree ring, whose radius is cos 45, about 0.71 of the
        // horizon ring.
        val p0 = polarToPoint(0f, 45f)
        val p90b = polarToPoint(90f, 45f)
        val p180b = polarToPoint(180f, 45f)
        val p270b = polarToPoint(270f, 45f)
        scratchRect[p270b.x, p0.y, p90b.x] = p180b.y
        val cx2 = scratchRect.centerX()
        val cy2 = scratchRect.centerY()
        val radius2 = scratchRect.width() / 2
        canvas.drawCircle(cx2, cy2, radius2, gridPaint)
        // Drawn only in the first onDraw; every later redraw omits it.
        if (showZenithLabel) {
            drawSatellite(
                canvas,
                polarToPoint(0f, 90f),
                99, 1f, false
            )
            showZenithLabel = false
        }

        // Paint the satellites
        for (sat in satellites) {
            drawSatellite(
                canvas,
                polarToPoint(
                    sat.azimuth,
                    sat.elevation
                ),
                sat.prn,
                sat.snr,
                sat.isUsed
            )
        }
        super.onDraw(canvas)
    }

    /**
     * Copies the given orientation of the device and redraws the view.
     *
     * @param orientation The orientation of the device
     */
    fun setOrientation(orientation: Orientation) {
        this.orientation.copyFrom(orientation)
        invalidate()
    }

    /**
     * Sets the satellites to be drawn.
     *
     * @param satellites The satellites
     */
    fun setSatellites(satellites: Iterable<SatelliteInfo>) {
        // The view keeps its own list and copies the elements, so it never holds the caller's
        // iterable.
        this.satellites.clear()
        for (satInfo in satellites) {
            this.satellites.add(satInfo)
        }
        invalidate()
    }
}
