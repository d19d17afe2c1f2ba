/*
 * A View that draws an arrow bitmap rotated toward a target location, with an optional distance
 * label below it. Callers push the current and target locations through the setters, which
 * recompute the distance and clear the cached label. setOrientation recomputes the bearing against
 * the device azimuth. onSizeChanged builds the scale matrix that onDraw applies after the
 * rotation, so drawing depends on a prior size pass. Whether the current location passes
 * LocationUtils.isGpsProvider picks the tint for both the arrow and the label.
 */
package com.dranoria.waypoints

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.location.Location
import android.util.AttributeSet
import android.view.View
import com.dranoria.DataKeys
import com.dranoria.DranoRia
import com.dranoria.R
import com.dranoria.format.BaseOutput
import com.dranoria.format.Output
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.LocationUtils
import com.lanlenex.util.Orientation
import com.lanlenex.util.PaintBuilder

class QuickNavigationView
@JvmOverloads
constructor(context: Context, set: AttributeSet?, defStyle: Int = R.attr.quickNavigationStyle) : View(context, set, defStyle) {

    // Both locations start as LocationUtils empty locations, so they are never null.
    private var targetLocation: Location = LocationUtils.createEmptyLocation()
    private var currentLocation: Location = LocationUtils.createEmptyLocation()
    // Null marks the label as stale so that formattedDistance rebuilds it; an empty string draws
    // no visible text.
    private var distanceText: String? = ""
    // Both distance and bearing start as NaN; distance stays NaN while either location fails the
    // isNoneProvider check.
    private var distance = Float.NaN
    private var bearing = Float.NaN
    private val textBounds = Rect()
    /**
     * Matrix responsible for rotating the arrow based on the angle.
     */
    private val rotationMatrix = Matrix()
    /**
     * Matrix responsible for scaling the arrow.
     */
    private val scaleMatrix = Matrix()
    // Its value is passed to Orientation.addAzimuth on every setOrientation call, before the
    // bearing is computed.
    private val headingSource: Expression<Float> = DataKeys.declination.toExpression()
    private var showLabel: Boolean = true

    // Receives the formatted distance and caches it as the label text.
    private val distanceFormatter: Output = object : BaseOutput() {
        // Joins the text and the unit with no separator, so 12.5 and km become "12.5km".
        override fun writeWithUnit(mainText: CharSequence?, unit: CharSequence?, partialGroups: Int) {
            distanceText = "$mainText$unit"
        }
    }

    private val gpsColor: Int
    private val networkColor: Int

    private val networkFilter: ColorFilter
    private val gpsFilter: ColorFilter
    private val bitmapPaint: Paint
    private val arrowBitmap: Bitmap
    private val textPaint: Paint

    // When the cache is null, a NaN distance gives an empty string; otherwise the measure
    // formatter writes through distanceFormatter, which refills distanceText.
    private val formattedDistance: String?
        get() {
            if (distanceText == null) {
                if (distance.isNaN()) {
                    distanceText = ""
                } else {
                    DranoRia.getInstance().measureFormatter().writeDistanceDefault(distanceFormatter, distance)
                }
            }
            return distanceText
        }

    init {
        // Values come from the layout attributes, then the theme's quickNavigationStyle, then
        // QuickNavigationViewStyle; a missing color falls back to 0, which is fully transparent.
        val a = context.obtainStyledAttributes(set, R.styleable.QuickNavigationView, defStyle, R.style.QuickNavigationViewStyle)

        gpsColor = a.getColor(R.styleable.QuickNavigationView_gpsColor, 0)
        networkColor = a.getColor(R.styleable.QuickNavigationView_networkColor, 0)

        // SRC_ATOP recolors only the arrow's opaque pixels and keeps its alpha shape.
        networkFilter = PorterDuffColorFilter(networkColor, PorterDuff.Mode.SRC_ATOP)
        gpsFilter = PorterDuffColorFilter(gpsColor, PorterDuff.Mode.SRC_ATOP)

        bitmapPaint = PaintBuilder()
                .withColor(gpsColor)
                .withStyle(Paint.Style.FILL)
                .withAntiAliasOn()
                .withShadow(3F, 3F, 3F, Color.argb(20, 10, 10, 10))
                .paint

        // The src attribute is required, so construction throws without it.
        val srcDrawable = a.getDrawable(R.styleable.QuickNavigationView_android_src) ?: throw IllegalArgumentException("src attribute not found")

        // The drawable is rasterized once at its intrinsic size so that onDraw can transform a
        // plain bitmap with matrices.
        srcDrawable.setBounds(0, 0, srcDrawable.intrinsicWidth, srcDrawable.intrinsicHeight)
        arrowBitmap = Bitmap.createBitmap(srcDrawable.intrinsicWidth, srcDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val arrowCanvas = Canvas(arrowBitmap)
        srcDrawable.draw(arrowCanvas)

        val scaledDensity = context.resources.displayMetrics.scaledDensity
        // 14 times scaledDensity makes the text 14sp, so it follows the user's font-size setting.
        textPaint = PaintBuilder().withTextSize(14 * scaledDensity).withTextAlign(Paint.Align.CENTER).paint

        a.recycle()

    }


    private fun computeDistance(): Float {

        // Clearing the cache first makes the next formattedDistance call reformat the new
        // distance.
        distanceText = null

        if (LocationUtils.isNoneProvider(currentLocation) || LocationUtils.isNoneProvider(targetLocation)) {
            distance = Float.NaN
        } else {
            // distanceTo returns meters; the view redraws only when a valid distance was computed.
            distance = currentLocation.distanceTo(targetLocation)
            invalidate()
        }

        return distance
    }

    fun setCurrentLocation(current: Location): Float {
        currentLocation = current
        return computeDistance()
    }

    fun setTargetLocation(target: Location): Float {
        targetLocation = target
        return computeDistance()
    }

    fun setShowLabel(showLabel: Boolean) {
        this.showLabel = showLabel
        requestLayout()
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn until both locations are usable.
        if (LocationUtils.isNoneProvider(currentLocation) || LocationUtils.isNoneProvider(targetLocation)) return
        val drawText = formattedDistance
        if (LocationUtils.isGpsProvider(currentLocation)) {
            textPaint.color = gpsColor
            bitmapPaint.colorFilter = gpsFilter
        } else {
            textPaint.color = networkColor
            bitmapPaint.colorFilter = networkFilter
        }
        if (showLabel) {
            // The baseline sits below the unscaled arrow height: a 48px arrow with a 14px text
            // size gives 48 + 14 + 4 = 66.
            canvas.drawText(drawText!!, (width / 2).toFloat(), arrowBitmap.height + textPaint.textSize +
                    4, textPaint)
        }
        // The rotation is about the bitmap's own center and is applied before the scale, so the
        // arrow turns in place before it is fitted and centered in the view.
        rotationMatrix.setRotate(bearing, (arrowBitmap.width / 2).toFloat(), (arrowBitmap.height / 2).toFloat())
        rotationMatrix.postConcat(scaleMatrix)
        canvas.drawBitmap(arrowBitmap, rotationMatrix, bitmapPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width: Int
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)

        // Only EXACTLY takes the parent's size; AT_MOST and UNSPECIFIED compute a desired size.
        if (widthMode != View.MeasureSpec.AT_MOST && widthMode != View.MeasureSpec.UNSPECIFIED) {

            // Parent has told us how big to be. So be it.
            width = View.MeasureSpec.getSize(widthMeasureSpec)

        } else {

            // Measure the text.

            val textWidth: Int

            if (showLabel) {
                // The width of "99999km" (7 characters) reserves room for the widest expected
                // label.
                textPaint.getTextBounds("99999km", 0, 7, textBounds)
                textWidth = textBounds.width()
            } else {
                textWidth = arrowBitmap.width
            }

            width = textWidth + paddingLeft + paddingRight

        }

        val height: Int

        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)

        if (heightMode != View.MeasureSpec.AT_MOST && heightMode != View.MeasureSpec.UNSPECIFIED) {
            height = View.MeasureSpec.getSize(heightMeasureSpec)
        } else {
            // The label needs 8px of gap plus the text size; without a label the height is just
            // the arrow and padding.
            val textHeight = if (showLabel) 8 + textPaint.textSize else 0f
            height = textHeight.toInt() + arrowBitmap.height + paddingTop + paddingBottom
        }

        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val arrowRect = RectF(0f, 0f, arrowBitmap.width.toFloat(), arrowBitmap.height.toFloat())
        val viewRect = RectF(0f, 0f, w.toFloat(), h.toFloat())

        // CENTER keeps the arrow's aspect ratio and centers the scaled bitmap in the view.
        scaleMatrix.setRectToRect(arrowRect, viewRect, Matrix.ScaleToFit.CENTER)
        super.onSizeChanged(w, h, oldw, oldh)
    }

    fun setOrientation(orientation: Orientation) {
        orientation.addAzimuth(headingSource.evaluate()!!)

        bearing = if (LocationUtils.isNoneProvider(currentLocation) || LocationUtils.isNoneProvider(targetLocation)) {
            0f
        } else {
            // bearingTo gives degrees east of true north; subtracting the azimuth makes the
            // rotation relative to the device, so a bearing of 90 with an azimuth of 30 turns the
            // arrow 60° clockwise.
            currentLocation.bearingTo(targetLocation) - orientation.azimuth
        }

        invalidate()
    }
}
