/*
 * Draws a scale bar in the map's bottom-right corner. It measures the ground distance spanned by a
 * fixed pixel width along the top screen row and rounds that distance in the current distance unit
 * with normalize. The bar is then resized to match the rounded value. All sizes scale with display
 * density, and nothing is drawn while the layer is hidden.
 */
package com.dranoria.gmap

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.location.Location

import com.google.android.gms.maps.MapView
import com.dranoria.DranoRia
import com.dranoria.GpsResources
import com.dranoria.format.Channel
import com.dranoria.format.MeasureUnit
import com.dranoria.format.TextBuilder
import com.lanlenex.util.PaintBuilder

internal class ScaleBarLayer(context: Context) : MapLayer(GpsResources.Strings.scale_layer, GpsResources.Strings.scale_layer_desc) {

    private val density: Float
    private val barWidthPx: Float
    private val tickHeightPx: Float
    private val linePaint: Paint
    private val textPaint: Paint

    private var visible = true

    override val isEnabled: Boolean
        get() = visible

    init {
        this.density = context.resources.displayMetrics.density
        // This is the pixel width that gets measured on the map; with density 2 it is 160 × 2 =
        // 320 px.
        this.barWidthPx = MAX_BAR_DP * density
        this.tickHeightPx = TICK_HEIGHT_DP * density
        this.linePaint = PaintBuilder()
                .withColor(Color.BLACK)
                .withStrokeWidth(1.2f * density)
                .withStrokeCap(Paint.Cap.ROUND)
                .withAntiAliasOn()
                .paint
        this.textPaint = PaintBuilder()
                .withColor(Color.BLACK)
                .withTextAlign(Paint.Align.CENTER)
                .withTextSize(TEXT_SIZE_DP * density)
                .withStrokeWidth(1.2f * density)
                .withAntiAliasOn()
                .paint
    }

    override fun draw(canvas: Canvas, mapView: MapView) {
        if (isEnabled) {
            val measureFormatter = DranoRia.getInstance().measureFormatter()
            val projection = getMap().projection
            // Both screen points sit on the top row, barWidthPx apart, so their ground distance is
            // what that width covers at the top of the view.
            val latLng0 = projection.fromScreenLocation(Point(0, 0))
            val latLngEnd = projection.fromScreenLocation(Point(barWidthPx.toInt(), 0))
            val results = FloatArray(1)
            Location.distanceBetween(latLng0.latitude, latLng0.longitude,
                    latLngEnd.latitude, latLngEnd.longitude, results)
            // Location.distanceBetween stores the distance in meters in results[0].
            val distance = results[0]
            val unit = measureFormatter.unitFor(Channel.DISTANCE)
            val sourceUnit = MeasureUnit.meters
            // The span in the display unit.
            val displayDistance = sourceUnit.convert(unit, distance)
            val normalizedDistance = unit.normalize(displayDistance)
            // The bar width is scaled by the ratio of rounded to raw distance. For example, 1.3 km
            // normalized to 1 km over 320 px gives 1 × 320 / 1.3 ≈ 246 px.
            val pixelWidth = normalizedDistance * barWidthPx / displayDistance
            val output = TextBuilder()
            // The rounded value is converted back into meters, the source unit, before
            // writeDistance formats it.
            measureFormatter.writeDistance(output,
                    unit.convert(sourceUnit, normalizedDistance), 8)
            // The bar's right end is 4 px from the view's right edge and its bottom is 2 px above
            // the bottom edge. The rect's height equals the tick height.
            val rect = RectF(mapView.width - pixelWidth - 4,
                    mapView.height - tickHeightPx - 2,
                    (mapView.width - 4).toFloat(),
                    (mapView.height - 2).toFloat())
            // The label is centred horizontally over the bar, slightly above the horizontal line.
            canvas.drawText(output.toString(), rect.centerX(), rect.centerY() - 2, textPaint)
            canvas.drawLine(rect.left, rect.centerY(), rect.right, rect.centerY(), linePaint)
            // The two end ticks span the full rect height, while the main line runs at mid-height.
            canvas.drawLine(rect.left, rect.bottom, rect.left, rect.top, linePaint)
            canvas.drawLine(rect.right, rect.bottom, rect.right, rect.top, linePaint)
        }
    }

    /**
     * While hidden, nothing is drawn.
     */
    override fun setVisible(visible: Boolean) {
        // isEnabled returns this flag, and draw checks it before doing any work.
        this.visible = visible
    }

    companion object {
        private const val MAX_BAR_DP = 160
        private const val TICK_HEIGHT_DP = 12
        private const val TEXT_SIZE_DP = 13
    }


}
