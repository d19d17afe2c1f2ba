/*
 * Shows an expression value as text with its unit, sized to fill the widget. The widget observes
 * the value, and each update only invalidates the view. Each drawContent first passes this widget
 * as an Output to value.visit, and the text, unit and theme mode received through write or
 * writeWithUnit are then measured and drawn. The size shrinks one pixel at a time, first until
 * text and unit fit the width, then until their layouts fit the height. Pause and resume are
 * passed on to the value, and the observer is removed when the view leaves the window.
 */
package com.dranoria.dashboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import com.dranoria.GpsResources
import com.dranoria.format.Output
import com.lanlenex.util.CharSequences
import com.lanlenex.util.PaintBuilder
import java.util.Observable
import java.util.Observer

class TextValueWidget constructor(
    context: Context,
    private val value: ExpressionValue<*>,
    themeProvider: WidgetHost
) : WidgetView(context, value, themeProvider), Observer, Output {
    private var valueText: CharSequence? = ""
    private var subtitle: CharSequence? = ""
    private var titlePaint = PaintBuilder()
        .withTextSize(DEFAULT_TEXT_SIZEf)
        .withColor(Color.WHITE)
        .withAntiAliasOn()
        .textPaint
    private var subtitlePaint = PaintBuilder()
        .withTextSize(DEFAULT_SUBTITLE_SIZEf)
        .withColor(Color.WHITE)
        .withAntiAliasOn()
        .textPaint
    /**
     * -1 means no size has been chosen yet; onSizeChanged sets it back to -1.
     */
    private var textSize = -1f
    /**
     * Lower limit in pixels for the shrinking loops; at or below it the title is ellipsized
     * instead.
     */
    private val minHeight = context.resources.getDimensionPixelSize(GpsResources.Dimen.value_min_height)
    /**
     * Passed to theme.applyStyle for both paints; write always sets it to 1.
     */
    private var themeMode = 1

    init {
        value.addObserver(this)
    }

    /**
     * Plain text without a unit: the unit is empty and theme mode 1 is used.
     */
    override fun write(sequence: CharSequence?) {
        writeWithUnit(sequence, "", 1)
    }

    override fun writeWithUnit(title: CharSequence?, subtitle: CharSequence?, themeMode: Int) {
        valueText = title
        this.subtitle = subtitle
        this.themeMode = themeMode
        contentDescription = value.getTitle().toString() + " " + title + " " + subtitle
    }

    override fun drawContent(canvas: Canvas, theme: WidgetTheme, bounds: RectF) {
        value.visit(this)
        canvas.translate(bounds.left, bounds.top)
        theme.applyStyle(titlePaint, themeMode)
        theme.applyStyle(subtitlePaint, themeMode)
        // Single-line text keeps the size reached on earlier draws and starts from the full height
        // only when the size is unset. Multi-line text always restarts at height per line: for
        // example, 120 px and 3 lines give 40.
        val lineCount = CharSequences.countLines(valueText)
        if (lineCount <= 1) {
            if (textSize < 0) {
                textSize = bounds.height() / lineCount.toFloat()
            }
        } else {
            textSize = bounds.height() / lineCount.toFloat()
        }
        // Shrink the text until title and unit fit into the width
        while (textSize >= minHeight) {
            titlePaint.textSize = textSize
            subtitlePaint.textSize = textSize * value.unitSizeStretch
            val title = valueText
            val w1 = if (title == null) 0f else Layout.getDesiredWidth(title, titlePaint)
            val unit = subtitle
            val w2 = if (unit == null) 0f else Layout.getDesiredWidth(unit, subtitlePaint)
            val w = (w1 + w2).toInt()
            // Only reached when text and unit both measure zero width; the method then returns
            // without drawing anything.
            if (w == 0) {
                return
            }
            if (w >= bounds.width()) {
                textSize--
            } else break
        }
        var l1: Layout? = null
        var l2: Layout? = null
        // Shrink the text until the laid out lines fit into the height
        while (textSize >= minHeight) {
            titlePaint.textSize = textSize
            subtitlePaint.textSize = textSize * value.unitSizeStretch
            // Title and unit are laid out over the same box, the title at the start and the unit
            // at the opposite edge, with line spacing 0.8.
            l1 = StaticLayout(
                valueText, titlePaint,
                bounds.width().toInt(), Layout.Alignment.ALIGN_NORMAL, 0.8f, 0f,
                false
            )
            l2 = StaticLayout(
                subtitle, subtitlePaint,
                bounds.width().toInt(), Layout.Alignment.ALIGN_OPPOSITE, 0.8f, 2f,
                false
            )
            // The two layouts overlap in one area, so the taller one decides whether they fit.
            val h = Math.max(l1.height, l2.height)
            if (h >= bounds.height()) {
                textSize--
            } else break
        }
        // Once the size has shrunk to the minimum, or started below it, the title is laid out
        // again at that size, on no more lines than it has, with an ellipsis at its end, so it
        // still fits the width beside the unit.
        if (textSize <= minHeight) {
            titlePaint.textSize = textSize
            subtitlePaint.textSize = textSize * value.unitSizeStretch
            val unitWidth = if (subtitle == null) 0f else Layout.getDesiredWidth(subtitle, subtitlePaint)
            // valueText must be non-null on this path. The ellipsis width leaves room for the unit
            // on the same line.
            l1 = StaticLayout.Builder.obtain(valueText!!, 0, valueText!!.length, titlePaint, bounds.width().toInt())
                .setLineSpacing(0f, 0.8f).setIncludePad(false).setMaxLines(lineCount)
                .setEllipsize(TextUtils.TruncateAt.END).setEllipsizedWidth((bounds.width() - unitWidth).toInt())
                .build()
            l2 = StaticLayout(
                subtitle, subtitlePaint,
                bounds.width().toInt(), Layout.Alignment.ALIGN_OPPOSITE, 0.8f, 2f,
                false
            )
        }
        if (l1 != null) {
            l1.draw(canvas)
        }
        if (subtitle != null && l2 != null) {
            l2.draw(canvas)
        }
    }

    override fun onDetachedFromWindow() {
        value.deleteObserver(this)
        super.onDetachedFromWindow()
    }

    override fun onCreate() {}
    override fun onDestroy() {}
    override fun onPause() {
        value.pause()
    }

    override fun onResume() {
        value.resume()
    }

    /**
     * Clearing the size makes the next draw start again from the new height.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        textSize = -1f
        super.onSizeChanged(w, h, oldw, oldh)
    }

    @Deprecated("Deprecated in Java")
    override fun update(o: Observable, arg: Any) {
        invalidate()
    }

    companion object {
        private const val DEFAULT_TEXT_SIZE = 100
        private const val DEFAULT_TEXT_SIZEf = DEFAULT_TEXT_SIZE.toFloat()
        private const val DEFAULT_SUBTITLE_SIZE = 50
        private const val DEFAULT_SUBTITLE_SIZEf = DEFAULT_SUBTITLE_SIZE.toFloat()
    }
}
