/*
 * Draws a row of icon buttons, each bound to a script function, and runs the function of the icon
 * that is tapped. addButton appends an icon and its callback at the same index of two lists.
 * drawContent splits its bounds into equal-width slots, fits each icon into its slot and remembers
 * the bounds. onTap lays the same slots over those remembered bounds to find the hit. A fade
 * drawable serves as the background; on a tap it is moved onto the tapped icon and faded out.
 */
package com.dranoria.dashboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.dranoria.GpsResources
import androidx.core.content.ContextCompat
import com.lanlenex.ninja.script.ScriptException
import com.lanlenex.ninja.script.ScriptHost
import com.lanlenex.util.Announcement
import com.lanlenex.view.FadeDrawable
import org.mozilla.javascript.EcmaError
import org.mozilla.javascript.Function

class JavascriptButtonWidget constructor(
    context: Context,
    value: WidgetDefinition2,
    themeProvider: WidgetHost
) : WidgetView(context, value, themeProvider) {

    /**
     * Index i here and in callbacks belong to the same button, and only addButton adds to either
     * list.
     */
    private val icons: MutableList<Drawable> = ArrayList()
    private val callbacks: MutableList<Function> = ArrayList()
    private val arrow: FadeDrawable
    /**
     * Stays empty until the first drawContent, and an empty rect contains no point, so taps before
     * then hit no slot.
     */
    private val lastBounds = RectF()

    init {
        arrow = FadeDrawable(ContextCompat.getDrawable(context, GpsResources.Drawable2.ic_btn_down))
        setBackgroundDrawable(arrow)
    }

    /**
     * Slots are equal shares of the area's width at full height. For example, an area from left 0
     * with width 300 and 3 icons gives a slotWidth of 100, so index 2 spans 200 to 300. Callers
     * only pass indices of existing icons, so size is never zero here.
     */
    private fun layoutSlot(area: RectF, slot: RectF, index: Int) {
        val size = icons.size
        val slotWidth = area.width() / size
        slot.left = area.left + index * slotWidth
        slot.right = slot.left + slotWidth
        slot.top = area.top
        slot.bottom = area.bottom
    }

    /**
     * A tap outside edit mode runs the callback of the first slot hit, at most one. Script errors
     * are shown as an announcement instead of being thrown. Edit mode goes to the base class.
     */
    override fun onTap(x: Float, y: Float, context: Context, editMode: Boolean) {
        if (!editMode) {
            val hit = RectF()
            val size = icons.size
            for (i in 0 until size) {
                // Slots are laid out over the bounds of the last drawContent, as drawn.
                layoutSlot(lastBounds, hit, i)
                if (hit.contains(x, y)) {
                    val drawable = icons[i]
                    // Icon bounds were set to the fitted rect by the last drawContent, so the
                    // arrow fades over the icon's drawn area.
                    arrow.bounds = drawable.bounds
                    arrow.fadeOut()
                    try {
                        ScriptHost.instance.callFunction(callbacks[i])
                    } catch (e: ScriptException) {
                        Announcement.Builder(context).messageText(e.message).show()
                    } catch (e: EcmaError) {
                        Announcement.Builder(context).messageText(e.message).show()
                    }
                    break
                }
            }
        } else {
            super.onTap(x, y, context, editMode)
        }
    }

    override fun drawContent(canvas: Canvas, theme: WidgetTheme, bounds: RectF) {
        // Saved before drawing so onTap tests taps against the same slot geometry that was drawn.
        lastBounds.set(bounds)
        arrow.draw(canvas)
        val rect = Rect()
        val slot = RectF()
        val size = icons.size
        for (i in 0 until size) {
            val drawable = icons[i]
            rect.set(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            layoutSlot(bounds, slot, i)
            fitRect(slot, rect)
            drawable.bounds = rect
            drawable.draw(canvas)
        }
    }

    /**
     * An icon id of 0 throws IllegalArgumentException and a null callback throws
     * NullPointerException, so neither list gains an entry. The drawable is loaded once here and
     * reused on every draw.
     */
    fun addButton(icon: Int, callback: Function?) {
        require(icon != 0) { "icon" }
        if (callback == null) {
            throw NullPointerException("callback")
        }
        val drawable: Drawable = ContextCompat.getDrawable(context, icon)!!
        icons.add(drawable)
        callbacks.add(callback)
    }

    companion object {

        /**
         * Scales the icon's aspect ratio to the largest rect inside the area, centred, with
         * coordinates truncated to Int. For example, an area of 100x50 (ratio 2) and an icon of
         * 40x10 (ratio 4) take the first branch: v = (50 - 100/4) / 2 = 12.5, so the icon spans
         * the full width and 25 px of height.
         */
        private fun fitRect(area: RectF, rect: Rect) {
            val ratio = rect.width().toFloat() / rect.height()

            if (ratio > area.width() / area.height()) {
                // Relatively wider than the area
                val v = (area.height() - area.width() / ratio) / 2
                rect.set(area.left.toInt(), (area.top + v).toInt(), area.right.toInt(), (area.bottom - v).toInt())
            } else {
                // Icons relatively no wider than the area fill the full height and are centred horizontally.
                val h = (area.width() - area.height() * ratio) / 2
                rect.set((area.left + h).toInt(), area.top.toInt(), (area.right - h).toInt(), area.bottom.toInt())
            }
        }
    }
}
