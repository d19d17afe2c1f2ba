/*
 * Wraps a widget definition in a view group that the drag-and-drop layer can move. A subclass
 * supplies the content view, and the host's theme paints the frame behind it and sets the inset
 * where that content is measured and laid out. onCreate must run before the first measure, since
 * contentView is only assigned there. During a drag, setTarget and clearTarget move the view
 * between three states that change its alpha and, over a TrashView, tint the theme red. Each draw
 * reapplies that tint before painting.
 */
package com.dranoria.dashboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import com.lanlenex.dnd.Draggable
import com.lanlenex.dnd.DropTarget
import com.lanlenex.jsonite.JsonObject

abstract class DraggableView(
    context: Context,
    value: WidgetDefinition2,
    themeProvider: WidgetHost
) : ViewGroup(context), Widget, Draggable {
    private val item: WidgetDefinition2 = value

    override fun getView(): DraggableView = this

    override fun getName(): String {
        return item.tag
    }

    override fun getTitle(): CharSequence {
        return title
    }

    private val themeProvider: WidgetHost
    private val title: CharSequence
    private var dragState = DragState.NONE

    private lateinit var contentView: View

    init {
        this.title = value.title

        this.themeProvider = themeProvider

        // ViewGroup skips onDraw by default, and without this the theme frame would never be
        // painted.
        setWillNotDraw(false)
        setTransitionGroup(true)
    }

    private fun applyTheme(theme: WidgetTheme) {
        when (dragState) {
            DragState.DRAG,
            DragState.NONE -> theme.setColorFilter(null)
            // Multiplying by red drops green and blue, and adding red pushes red to 255, so every
            // pixel draws as pure red with its own alpha.
            DragState.TRASH -> theme.setColorFilter(LightingColorFilter(Color.RED, Color.RED))
        }
    }

    private fun setDragState(dragState: DragState) {
        this.dragState = dragState
        when (dragState) {
            // Returning from a drag fades back to full opacity over one second, while the trash
            // state keeps whatever alpha the drag fade had reached.
            DragState.NONE -> animate()
                .alpha(1.0f)
                .setDuration(1000L)
                .setInterpolator(DecelerateInterpolator())
                .start()
            DragState.DRAG -> animate()
                .alpha(0.4f)
                .setInterpolator(DecelerateInterpolator())
                .start()
            else -> {
                // No animation.
            }
        }
        val theme = themeProvider.theme
        applyTheme(theme)
        invalidate()

    }

    override fun setTarget(target: DropTarget?) {
        // Hovering over a TrashView marks the widget for removal, and any other target, or none,
        // counts as a plain drag.
        setDragState(
            if (target is TrashView) DragState.TRASH else DragState.DRAG
        )
        bringToFront()
        invalidate()
    }

    abstract fun createContentView(inflater: LayoutInflater, parent: ViewGroup): View

    override fun onTap(x: Float, y: Float, context: Context, configure: Boolean) {
        if (configure) {
            // Configuration uses this view's own context, not the one passed in.
            item.configure(getContext())
        } else {
            item.onTap(this)
        }
    }

    override fun clearTarget(target: DropTarget?) {
        setDragState(DragState.NONE)
        invalidate()
    }

    override fun saveState(obj: JsonObject) {
        item.serialize(DashboardData(obj))
    }

    override fun restoreState(obj: JsonObject) {
        item.deserialize(DashboardData(obj))
    }

    private val bounds = Rect()

    override fun onCreate() {
        val inflater = LayoutInflater.from(getContext())
        contentView = createContentView(inflater, this)
        addView(contentView)
    }

    override fun onDestroy() {
        // No action needed.
    }

    override fun onPause() {
        // NOP
    }

    override fun onResume() {
        // NOP
    }

    override fun onDraw(canvas: Canvas) {
        val theme = themeProvider.theme
        // The tint is reapplied on every draw so the theme matches this view's drag state,
        // whatever filter it held before.
        applyTheme(theme)
        theme.setSize(width, height)
        theme.draw(canvas, this)
        super.onDraw(canvas)
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        val theme = themeProvider.theme
        theme.setSize(right - left, bottom - top)
        // bounds is a reused field filled from the theme's content area for the current size, so
        // no Rect is allocated per measure or layout.
        theme.bounds.round(bounds)
        contentView.layout(bounds.left, bounds.top, bounds.right, bounds.bottom)
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        // Takes the offered sizes whatever the spec mode. For example, at 200 by 100, if the
        // theme's bounds were inset 10 on each side, the content would be measured at exactly 180
        // by 80.
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val h = MeasureSpec.getSize(heightMeasureSpec)

        val theme = themeProvider.theme
        theme.setSize(w, h)
        theme.bounds.round(bounds)

        contentView.measure(
            MeasureSpec.makeMeasureSpec(bounds.width(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(bounds.height(), MeasureSpec.EXACTLY)
        )

        setMeasuredDimension(w, h)
    }
}
