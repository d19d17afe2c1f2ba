/*
 * Draws a ChartDrawable inside a custom view, using the text color and size from the chartStyle
 * theme attributes for its labels. setChart stores a chart and invalidates the view; onDraw then
 * either draws that chart or shows centered no-data text.
 */
package com.dranoria.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dranoria.GpsResources
import com.lanlenex.util.PaintBuilder
import kotlin.jvm.JvmOverloads

/**
 * Renders the chart into a custom view.
 */
class ChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet?,
                                          defStyle: Int = GpsResources.Attr.chartStyle) : View(context, attrs, defStyle) {
    private val paint: Paint
    private var chart: ChartDrawable? = null
    private var textColor: Int = 0
    private var textSize: Int = 0

    init {
        var a = context.theme.obtainStyledAttributes(attrs, GpsResources.Styleable.ChartView, defStyle, 0)
        // If the attributes are absent, the text is white at 20 pixels.
        textColor = a.getColor(GpsResources.Styleable.ChartView_android_textColor, Color.WHITE)
        textSize = a.getDimensionPixelSize(GpsResources.Styleable.ChartView_android_textSize, 20)
        a.recycle()

        paint = PaintBuilder().withAntiAliasOn().withFillStyle().withColor(textColor).withTextAlign(Paint.Align.CENTER).paint
        paint.textSize = textSize.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        var chart = chart
        if (chart == null) {
            // With center alignment, x is the midpoint of the width, and height / 2 is the text
            // baseline.
            canvas.drawText(context.getString(GpsResources.Strings.no_data_available), width / 2f, height / 2f, paint)
        } else {
            // Label styling and bounds are pushed on every draw, so a resized view lays the chart
            // out again.
            chart.setLabelColor(textColor)
            chart.setLabelTextSize(textSize.toFloat())
            chart.updateBounds(this)
            chart.draw(canvas)
        }
        super.onDraw(canvas)
    }

    fun setChart(v: ChartDrawable?) {
        chart = v
        invalidate()
    }

    companion object {

        const val DISTANCE_LABEL = "distance"
    }
}
