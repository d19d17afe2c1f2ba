/*
 * Android View that draws one dashboard widget through the host's theme and can be dragged.
 * setTarget and clearTarget move it between the NONE, DRAG and TRASH states, which set its alpha
 * and a red tint. Taps go to the definition's configure in edit mode or to its onTap otherwise.
 * saveState and restoreState wrap the JSON in DashboardData for serialize and deserialize.
 * Subclasses draw inside the theme's bounds in drawContent.
 */
package com.dranoria.dashboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.RectF
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.lanlenex.dnd.Draggable
import com.lanlenex.dnd.DropTarget
import com.lanlenex.jsonite.JsonObject

abstract class WidgetView protected constructor(
    context: Context,
    private val widgetValue: WidgetDefinition2,
    private val themeProvider: WidgetHost
) : View(context), Widget, Draggable {
    /**
     * Read once at construction. getTitle returns this copy even if the definition's title changes
     * later.
     */
    private val title: CharSequence

    private var dragState = DragState.NONE

    init {
        title = widgetValue.title
    }

    private fun applyTheme(theme: WidgetTheme) {
        // Called on every state change and every draw so the shared theme's filter matches this
        // view. In TRASH, LightingColorFilter(red, red) zeroes green and blue and raises red to
        // 255, so pixels draw pure red.
        when (dragState) {
            DragState.NONE, DragState.DRAG -> theme.setColorFilter(null)
            DragState.TRASH -> theme.setColorFilter(LightingColorFilter(Color.RED, Color.RED))
        }
    }

    private fun setDragState(state: DragState) {
        this.dragState = state
        when (dragState) {
            // NONE fades back to full opacity over 1000 ms. DRAG fades to 0.4 with the default
            // duration. TRASH starts no animation, so the alpha stays wherever the previous state
            // left it.
            DragState.NONE -> animate().alpha(1f).setDuration(1000)
                .setInterpolator(DecelerateInterpolator()).start()

            DragState.DRAG -> animate().alpha(0.4f)
                .setInterpolator(DecelerateInterpolator()).start()

            DragState.TRASH -> {}
        }
        val theme = themeProvider.theme
        applyTheme(theme)
        invalidate()
    }

    override fun clearTarget(target: DropTarget?) {
        setDragState(DragState.NONE)
        invalidate()
    }

    override fun getName(): String {
        return widgetValue.tag
    }

    override fun getTitle(): CharSequence {
        return title
    }

    /**
     * saveState writes the widget's settings into the state, and restoreState loads them back.
     */
    override fun saveState(state: JsonObject) {
        widgetValue.serialize(DashboardData(state))
    }

    override fun setTarget(target: DropTarget?) {
        // Any target that is not a TrashView, including null, gives DRAG; bringToFront keeps the
        // dragged view drawn above its siblings.
        setDragState(if (target is TrashView) DragState.TRASH else DragState.DRAG)
        bringToFront()
        invalidate()
    }

    /**
     * In edit mode a tap opens configuration, otherwise it goes to the value's onTap. The
     * view's own context is used.
     */
    override fun onTap(x: Float, y: Float, context: Context, editMode: Boolean) {
        if (editMode) {
            widgetValue.configure(getContext())
        } else {
            widgetValue.onTap(this)
        }
    }

    override fun restoreState(state: JsonObject) {
        widgetValue.deserialize(DashboardData(state))
    }

    override fun getView(): WidgetView {
        return this
    }

    override fun onCreate() {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onDraw(canvas: Canvas) {
        val theme = themeProvider.theme
        applyTheme(theme)
        // The size is set before drawing so bounds reflect the current dimensions; a zero width or
        // height can give empty bounds, and then drawContent is skipped.
        theme.setSize(getWidth(), getHeight())
        theme.draw(canvas, this)
        val bounds = theme.bounds
        if (!bounds.isEmpty) {
            drawContent(canvas, theme, bounds)
        }
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The spec sizes are used whatever the mode, so the view takes the full offered size, and
        // an unspecified spec may give 0.
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    protected abstract fun drawContent(canvas: Canvas, theme: WidgetTheme, bounds: RectF)

    override fun onDestroy() {}
}
