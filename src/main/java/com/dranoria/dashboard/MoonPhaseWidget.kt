/*
 * Draws a moon image with a shadow shape over it whose outline follows the lunar phase. The phase
 * comes from AstroUtils for the current date unless startAnimation has taken over the phase field.
 * A phase of 0 through 1 is turned into two rectangles: the full moon circle and an inner ellipse
 * whose half-width shrinks and flips with the cosine of the phase. The arcs of those two
 * rectangles are joined into the shadow path.
 */
package com.dranoria.dashboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Handler
import com.dranoria.R
import androidx.core.content.ContextCompat
import com.lanlenex.util.AstroUtils
import com.lanlenex.util.PaintBuilder
import java.util.Date
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor

class MoonPhaseWidget(context: Context,
                      value: WidgetDefinition2,
                      themeProvider: WidgetHost)
    : WidgetView(context, value, themeProvider) {

    private val moonDrawable: Drawable =
        ContextCompat.getDrawable(context, R.drawable.moon)!!
    /**
     * NaN means not animating, so drawContent asks for the live phase on each draw. Any other
     * value is used as is.
     */
    private var phase = Double.NaN

    override fun drawContent(canvas: Canvas, theme: WidgetTheme, bounds: RectF) {
        val currentPhase =
            if (phase.isNaN()) AstroUtils.LUNAR_MODEL.moonPhase(Date()) else phase
        val p = currentPhase % 1

        val height = bounds.height()
        val radius = (height / 2f - 2f).toDouble()
        // Half-width of the inner ellipse. For a radius of 20: p=0 gives 20, p=0.25 gives 0, and
        // p=0.5 gives -20, so the ellipse narrows to a line and then grows back on the other side.
        val halfDiff = (radius * cos(2 * PI * p)).toFloat()

        // Moves the origin to the widget centre, so every rectangle below is built symmetrically
        // around (0, 0).
        canvas.translate(bounds.centerX(), bounds.centerY())

        // draw the moon

        val r = (-radius).toFloat()
        val major = RectF(
            r, r, radius.toFloat(), radius.toFloat()
        )

        val minor = RectF(-halfDiff, r, halfDiff, radius.toFloat())
        // When halfDiff is negative, left is greater than right, and sort swaps them so the
        // rectangle is valid for the arc call.
        minor.sort()

        val moonRect = Rect()
        major.round(moonRect)
        // Shrinks the image by one pixel on each side so it sits just inside the circle the shadow
        // arcs trace.
        moonRect.inset(1, 1)
        moonDrawable.bounds = moonRect
        moonDrawable.draw(canvas)

        // draw the shadow
        val quarter = floor(4 * p).toInt()
        val path = Path()
        // floor(4 * p) picks one row per quarter of the cycle, for example p=0.3 gives row 1. Each
        // row holds a start angle and sweep for the outer circle, then a start angle and sweep for
        // the inner ellipse.
        val angles = arcAngles[quarter]
        path.addArc(major, angles[0].toFloat(), angles[1].toFloat())
        // arcTo joins the inner ellipse arc onto the end of the outer arc, so the two arcs enclose
        // the shaded region.
        path.arcTo(
            minor, angles[2].toFloat(), angles[3].toFloat()
        )

        canvas.drawPath(path, shadowPaint)
    }

    /**
     * Starts a looping lunar phase animation that advances the phase by
     * 0.02 every 600 milliseconds.
     */
    @Suppress("unused")
    private fun startAnimation() {
        val handler = Handler()
        object : Runnable {
            override fun run() {
                phase = (phase + 0.02) % 1
                invalidate()
                handler.postDelayed(this, 600)
            }
        }.run {
            // Setting phase to 0 moves drawContent off the live phase. The call that follows runs
            // the first tick at once, and each tick then reposts itself on the handler.
            phase = 0.0
            run()
        }
    }

    companion object {

        // dark grey with alpha
        private val shadowPaint =
            PaintBuilder().withColor(
                Color.argb(208, 16, 16, 16)
            ).withAntiAliasOn().paint

        /**
         * The last row repeats the first.
         */
        private val arcAngles = arrayOf(
            intArrayOf(90, 180, -90, 180),
            intArrayOf(90, 180, -90, -180),
            intArrayOf(-90, 180, 90, -180),
            intArrayOf(-90, 180, 90, 180),
            intArrayOf(90, 180, -90, 180)
        )
    }
}
