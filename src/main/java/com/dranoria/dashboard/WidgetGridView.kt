/*
 * Lays out widgets on a scrollable grid of equal cells, sizing the cells in onMeasure from the
 * widget size, screen density and maxAspect, and placing each widget view in its cell in onLayout.
 * Touches go through a GestureDetector: drags scroll directly with clamping, while flings and
 * snaps are animated by ScrollRunnable, which reposts itself each frame and snaps to the nearest
 * cell when done. WidgetGrid holds widget positions, and pendingCell carries a scroll cell from
 * restoreState or measuring to the next layout. Saved state records the scroll cell, the lock flag
 * and the widgets.
 */
package com.dranoria.dashboard

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.Scroller
import com.dranoria.GpsResources
import com.lanlenex.jsonite.JsonException
import com.lanlenex.util.GpsLog
import com.lanlenex.util.PaintBuilder
import kotlin.math.floor
import kotlin.math.max

/**
 * A scrollable ViewGroup to layout [Widget]s.
 */
open class WidgetGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int = GpsResources.Attr.widgetGridStyle) : ViewGroup(context, attrs), GestureDetector.OnGestureListener, WidgetHost {

    companion object {
        /**
         * The -1 default marks the dimension as absent, and require then throws
         * IllegalArgumentException naming the attribute, so a missing style value fails
         * construction.
         */
        private fun readRequiredDimension(a:TypedArray, id:Int, name:String): Float {
            val result = a.getDimension(id, -1f)
            require(result >= 0f) { "No $name attribute specified"}
            return result
        }

        /**
         * Squared Euclidean distance, so comparisons need no square root; for (0,0) and (3,4) it
         * returns 25.
         */
        fun distanceSquared(x1:Int, y1:Int, x2:Int, y2:Int): Int {
            val dx = x1-x2
            val dy = y1-y2
            return dx*dx+dy*dy
        }
    }

    /**
     * startScroll and fling prime the Scroller and post this runnable; run keeps reposting itself
     * until the animation ends, then snaps.
     */
    protected inner class ScrollRunnable : Runnable {
        val scroller = Scroller(context)

        /**
         * Drops a queued frame so a new animation never runs alongside an old loop.
         */
        private fun cancelPending() {
            this@WidgetGridView.removeCallbacks(this)
        }

        /**
         * forceFinished stops at the current offset; with snap true, snapToCell may start a short
         * scroll to the nearest cell boundary.
         */
        fun stop(snap: Boolean) {
            scroller.forceFinished(true)
            if (snap) {
                snapToCell()
            }
        }

        fun startScroll(dx: Int, dy: Int) {
            cancelPending()

            // Animates by (dx, dy) from the current scroll offset over 400 ms.
            scroller.startScroll(scrollX, scrollY, dx, dy, 400)
            post(this)
        }

        fun fling(dx: Int, dy: Int) {
            // Zero velocity on both axes starts nothing. The bounds run from 0 to the max scroll
            // on each axis, so the fling stays inside the grid.
            if (dx != 0 || dy != 0) {
                cancelPending()
                scroller.fling(scrollX, scrollY, dx, dy, 0, computeMaxScrollX(), 0, computeMaxScrollY())
                post(this)
            }
        }

        fun cancel(snap: Boolean) {
            this@WidgetGridView.removeCallbacks(this)
            stop(snap)
        }

        /**
         * Each frame applies the Scroller's current offset through clampAndScrollTo. When it ends,
         * stop(true) snaps, and snapToCell starts nothing once aligned, so the loop ends on a cell
         * boundary.
         */
        override fun run() {
            stopRequested = false
            val more = scroller.computeScrollOffset()
            val x = scroller.currX
            val y = scroller.currY
            clampAndScrollTo(x, y)
            if (more && !stopRequested) {
                post(this)
            } else {
                stop(true)
            }
        }
    }

    // The paint for the slot rectangles
    private var slotPaint: Paint
    // The corner radius for slot rectangles
    private var cornerRadius = 0f

    private val emptyPaint: TextPaint
    /**
     * Created on first use in onDraw.
     */
    private val slotBackgroundLazy: Drawable by lazy { createSlotBackground(this) }
    private val slotBounds = Rect()

    /**
     * Drawn in place of the slots while the grid holds no widgets.
     */
    private var emptyMessage: String?

    private val widgets = WidgetGrid(10, 20)

    /**
     * Scroll offset at the start of a gesture; onScroll adds the finger's total travel to it.
     */
    private val scrollStart = PointF()

    // We do start with the default scroller.
    private var scroller = ScrollRunnable()

    private val density: Float = context.resources.displayMetrics.density

    // The range of cells that is currently visible
    private var visibleColumns:Int = 0
    private var visibleRows:Int = 0

    // The width and height of grid cells on screen
    protected var cellWidth: Int = 0
    protected var cellHeight: Int = 0

    protected var scrollMargin: Float = 0.toFloat()
    protected var scrollIncrement: Int = 0

    /**
     * When true, canScroll returns false, so drags and flings do not scroll; it is saved with and
     * restored from the config.
     */
    private var locked = false

    private var stopRequested: Boolean = false

    protected var dropLockProximitySquare : Float = 0.toFloat()

    private var widgetSize = WidgetSize.SMALL
    /**
     * The nominal cell width divided by this value gives the smallest cell height onMeasure allows
     * when counting rows.
     */
    private var maxAspect: Float = 0.toFloat()

    /**
     * Scroll cell to apply at the next onLayout; set by restoreState and onMeasure, and cleared
     * once applied.
     */
    private var pendingCell: WidgetGrid.Position? = null

    private val gestureDetector = GestureDetector(context, this).also {
        it.setIsLongpressEnabled(true)
    }

    init {
        // A missing maxAspect, dropLockProximitySquare, scrollMargin or scrollIncrement throws,
        // while colors and text size fall back to defaults; recycle runs even when reading fails.
        val a = context.obtainStyledAttributes(attrs, GpsResources.Styleable.WidgetGridView, defStyleAttr, GpsResources.Style2.WidgetGridViewStyle)
        try {
            maxAspect = a.getFloat(GpsResources.Styleable.WidgetGridView_maxAspect, -1f)
            if (maxAspect == -1f) {
                throw IllegalArgumentException("No maxAspect attribute specified")
            }
            dropLockProximitySquare = readRequiredDimension(a, GpsResources.Styleable.WidgetGridView_dropLockProximitySquare, "dropLockProximitySquare")
            scrollMargin = readRequiredDimension(a, GpsResources.Styleable.WidgetGridView_scrollMargin, "scrollMargin")
            scrollIncrement = readRequiredDimension(a, GpsResources.Styleable.WidgetGridView_scrollIncrement, "scrollIncrement").toInt()
            slotPaint = PaintBuilder().withColor(a.getColor(GpsResources.Styleable.WidgetGridView_slotColor, Color.BLACK)).withAntiAliasOn().getPaint()
            val textSize = a.getDimension(GpsResources.Styleable.WidgetGridView_android_textSize, 12f)
            val textColor = a.getColor(GpsResources.Styleable.WidgetGridView_android_textColor, Color.GRAY)
            emptyPaint = PaintBuilder().withColor(textColor).withTextSize(textSize).getTextPaint()
            emptyMessage = a.getString(GpsResources.Styleable.WidgetGridView_emptyMessage)
        } finally {
            a.recycle()
        }
        // ViewGroups skip onDraw by default, and this enables it so the slots and the empty
        // message get drawn.
        setWillNotDraw(false)
    }

    /**
     * Throws if setWidgetTheme has not been called first.
     */
    override fun getTheme(): WidgetTheme {
        return theme!!
    }

    override fun onShowPress(e: MotionEvent) {
    }

    /**
     * A plain grid takes no taps; the pinboard picks the tapped widget.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    /**
     * Allows subclasses to react to a long press on a cell, with the widget
     * in that cell or `null` if the cell is empty.
     */
    protected open fun onWidgetLongPress(cell: Widget?) {
    }

    /**
     * Rounds the offset to the nearest cell and animates there; with cellWidth 250 and scrollX
     * 380, the target is 500 and dx is 120.
     */
    private fun snapToCell() {
        val scrollX = scrollX
        val scrollY = scrollY
        val destX = pixelToColumn(scrollX)*cellWidth
        val destY = pixelToRow(scrollY)*cellHeight
        val dx = destX - scrollX
        val dy = destY-scrollY
        if (!(dx == 0 && dy == 0)) {
            scroller.startScroll(dx, dy)
        }
    }

    private fun createSlotBackground(view: WidgetGridView): Drawable {
        // mutate gives this view its own drawable state, so alpha 40 of 255 does not fade the same
        // icon elsewhere.
        val add = view.resources.getDrawable(android.R.drawable.ic_menu_add).mutate()
        add.alpha = 40
        add.setBounds(0, 0, add.intrinsicWidth, add.intrinsicHeight)
        return add
    }

    private fun addWidgetView(widget: Widget) {
        val widgetView = widget.view
        addView(widgetView)
    }

    /**
     * Cell rectangle in content coordinates, shifted by the padding; the canvas scroll offset
     * brings it into view.
     */
    private fun cellRect(col: Int, row: Int): RectF {
        val left = (cellWidth * col).toFloat() + paddingLeft
        val top = (cellHeight * row).toFloat() + paddingTop
        return RectF(left, top, left + cellWidth, top + cellHeight)
    }

    /**
     * Returns to the origin once the last widget is gone, since clampAndScrollTo does nothing on
     * an empty grid.
     */
    private fun resetScrollIfEmpty() {
        if (widgets.size() == 0) {
            scrollTo(0, 0)
        }
    }

    /**
     * Keeps the offset between 0 and the max scroll on each axis, so with a max of 1500 an x of
     * 1620 becomes 1500. Hitting a bound stops the animation without a snap, and an empty grid
     * does not scroll.
     */
    private fun clampAndScrollTo(x: Int, y: Int) {
        if (widgets.size() > 0) {
            val minX = 0
            val maxX = computeMaxScrollX()
            val minY = 0
            val maxY = computeMaxScrollY()
            val clampedX = if (x < minX) minX else if (x > maxX) maxX else x
            val clampedY = if (y < minY) minY else if (y > maxY) maxY else y

            if (x != clampedX || y != clampedY) {
                scroller.stop(false)
                invalidate()
            }
            scrollTo(clampedX, clampedY)
        }
    }

    /**
     * Snaps only when no animation runs, so a fling or snap in progress is not cut short.
     */
    protected open fun snapIfFinished() {
        if (scroller.scroller.isFinished) {
            snapToCell()
        }
    }

    private fun onTouchCancelled() {
        snapIfFinished()
    }

    /**
     * Wraps the message centered across the width less a 10 dp margin and centers it vertically;
     * nothing is drawn when the view is narrower than the margin.
     */
    private fun drawEmptyMessage(canvas: Canvas) {
        val margin = 10 * density
        val textWidth = width - margin
        if (textWidth > 0) {
            val layout = StaticLayout(emptyMessage, emptyPaint, textWidth.toInt(), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)
            canvas.translate(margin, (height - layout.height) / 2f)
            layout.draw(canvas)
        }
    }

    fun setEmptyMessage(resId: Int) {
        emptyMessage = context.getString(resId)
        invalidate()
    }

    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    fun isLocked(): Boolean {
        return locked
    }

    /**
     * The columns beyond those visible times the cell width; 10 columns, 4 visible and 250 px
     * cells give 1500.
     */
    private fun computeMaxScrollX(): Int {
        return (widgets.columns - visibleColumns) * cellWidth
    }

    private var theme: WidgetTheme? = null

    private fun computeMaxScrollY(): Int {
        return (widgets.rows - visibleRows) * cellHeight
    }

    fun getCount(): Int {
        return widgets.size()
    }

    /**
     * Before the first measure the cell size is zero and pixelToColumn would divide by it, so
     * (0,0) is saved. A JsonException is logged, and the config filled so far is returned.
     */
    protected fun getSavedState(): DashboardConfig {
        val config = DashboardConfig()
        try {
            if (cellWidth != 0 && cellHeight != 0) {
                config.setPosition(pixelToColumn(scrollX), pixelToRow(scrollY))
            } else {
                config.setPosition(0, 0)
            }
            config.setLocked(locked)
            widgets.save(config)
        } catch (e: JsonException) {
            GpsLog.errorWithTrace("Failed to get external state", e)
        }

        return config
    }

    /**
     * Pauses each widget and detaches its view before clearing the grid.
     */
    fun removeAllWidgets() {
        for (widget in widgets) {
            widget.onPause()
            removeView(widget.view)
        }
        widgets.clear()
    }

    fun pauseWidgets() {
        for (widget in widgets) {
            widget.onPause()
        }
    }

    fun resumeWidgets() {
        for (widget in widgets) {
            widget.onResume()
        }
    }

    /**
     * createWidget already adds the view; a null result from the ValueManager leaves the grid
     * unchanged.
     */
    fun addWidget(values: ValueManager, key: String, col: Int, row: Int): Widget? {
        val widget: Widget? = createWidget(values, key)
        if (widget != null) {
            widgets.set(widget, col, row)
            widget.onResume()
        }

        return widget
    }

    fun removeWidgetsNamed(key: String) {
        // Going through the iterator lets matching widgets be removed mid-loop; every widget with
        // that name goes.
        val it = widgets.iterator()
        while(it.hasNext()) {
            val widget = it.next()
            if (key == widget.name) {
                removeView(widget.view)
                it.remove()
                widget.onPause()
                requestLayout()
            }
        }
        resetScrollIfEmpty()
    }

    fun removeWidget(widget: Widget) {
        widgets.remove(widget)
        removeView(widget.view)
        widget.onPause()
        requestLayout()
        resetScrollIfEmpty()
    }

    protected fun restoreState(values: ValueManager, config: DashboardConfig) {
        removeAllWidgets()

        for (entry in config) {
            val widget = values.createWidget(context, entry.name, this)
            if (widget != null) {
                val position = entry.position
                widget.restoreState(entry.state)
                if (position == null) {
                    // Entries without a stored position go next to the current scroll cell. Unlike
                    // addWidget, no onResume is called here.
                    // Before the first measure the cell size is zero, so the first free cell from
                    // the origin is taken.
                    if (cellWidth == 0 || cellHeight == 0) {
                        widgets.place(widget, 0, 0, widgets.columns, widgets.rows)
                    } else {
                        widgets.place(widget, pixelToColumn(scrollX), pixelToRow(scrollY), visibleColumns, visibleRows)
                    }
                } else {
                    // Stored positions are put back exactly as given.
                    widgets.putRaw(widget, position.col, position.row)
                }
                addWidgetView(widget)
            }
        }
        // The stored scroll cell is applied by the next onLayout, once cell sizes are known.
        locked = config.isLocked
        pendingCell = config.position
    }

    protected open fun onScrollOffsetChanged(x: Int, y: Int) {}

    /**
     * Rounds to the nearest row: with cellHeight 160, y 79 gives 0 and y 80 gives 1. cellHeight
     * must be nonzero.
     */
    protected fun pixelToRow(y: Int): Int {
        return (y + cellHeight / 2) / cellHeight
    }

    protected fun pixelToColumn(x: Int): Int {
        return (x + cellWidth / 2) / cellWidth
    }

    /**
     * Passes the current scroll cell and the visible column and row counts to the grid; unlike
     * restoreState, this resumes the widget.
     */
    fun placeWidget(values: ValueManager, name: String) {
        val widget = createWidget(values, name)
        if (widget != null) {
            widgets.place(widget, pixelToColumn(scrollX), pixelToRow(scrollY), visibleColumns, visibleRows)
            widget.onResume()
        }
    }

    fun getWidgetNames(): List<String> {
        val names = ArrayList<String>(widgets.size())
        for (widget in widgets) {
            names.add(widget.name)
        }
        return names
    }

    protected open fun canScroll(): Boolean {
        return !locked
    }

    /**
     * Cancels any animation without snapping so the finger takes over, and records the start
     * offset. Returning true lets the detector receive the rest of the gesture.
     */
    override fun onDown(e: MotionEvent): Boolean {
        scroller.cancel(false)
        scrollStart.set(scrollX.toFloat(), scrollY.toFloat())
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (widgets.size() == 0) {
            drawEmptyMessage(canvas)
        } else {
            // Slots are drawn from the cell at the scroll position across visibleColumns + 1
            // columns and visibleRows + 1 rows, since the ranges are inclusive, so partly visible
            // edge cells are covered while scrolling. Each slot is inset 2 px, filled as a rounded
            // rectangle, and the add icon is centered in it.
            slotBounds.set(0, 0, slotBackgroundLazy.intrinsicHeight, slotBackgroundLazy.intrinsicHeight)
            // Cell sizes are zero until the first measure.
            if (cellWidth > 0 && cellHeight > 0) {
                val left = (scrollX+paddingLeft)/cellWidth
                val top = (scrollY+paddingTop)/cellHeight
                val right = left+visibleColumns
                val bottom = top+visibleRows
                for (row in (top..bottom)) {
                    for (col in (left..right)) {
                        val f = cellRect(col, row)
                        f.inset(2f, 2f)
                        canvas.drawRoundRect(f, cornerRadius, cornerRadius, slotPaint)

                        val left = f.left + (f.width() - slotBounds.width()) / 2
                        val top = f.top + (f.height() - slotBounds.height()) / 2

                        slotBounds.offsetTo(left.toInt(), top.toInt())
                        slotBackgroundLazy.bounds = slotBounds
                        slotBackgroundLazy.draw(canvas)
                    }
                }
            }
        }
    }

    override fun onFling(event1: MotionEvent?, event2: MotionEvent, vX: Float, vY: Float): Boolean {
        if (canScroll()) {
            // Velocities are negated because the scroll offset moves opposite to the finger.
            scroller.fling((-vX).toInt(), (-vY).toInt())
        }
        return true
    }

    /**
     * pendingCell is applied once, then each widget view is placed at its cell with the size set
     * in onMeasure.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        pendingCell?.let {
            this.clampAndScrollTo(it.col*cellWidth, it.row*cellHeight)
            pendingCell = null
        }

        for ((cell, widget) in widgets.reflow) {
            val widgetView = widget.view
            val f = cellRect(cell.col, cell.row)

            val left = f.left
            widgetView.layout(left.toInt(), f.top.toInt(), left.toInt() + widgetView.measuredWidth, f.top.toInt() + widgetView.measuredHeight)
            widgetView.invalidate()
        }
    }

    override fun onLongPress(evt: MotionEvent) {
        // Truncates rather than rounds, so the pressed cell is the one under the finger; x 130,
        // scrollX 500 and cellWidth 250 give column 2. An empty cell passes null.
        val cell = WidgetGrid.Position(((evt.x + scrollX) / cellWidth).toInt(), ((evt.y + scrollY) / cellHeight).toInt())

        onWidgetLongPress(this.widgets.reflow[cell])
    }

    /**
     * Takes all offered space. Columns come from the widget size in dp times density, and cells
     * are then widened to fill the width; rows use the nominal width over maxAspect. With w 1000
     * and a nominal 240 px there are 4 columns of 250 px, and with maxAspect 1.5 and h 800,
     * 800/160 gives 5 rows of 160 px. Both counts are at least 1.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec)
        val maxHeight = MeasureSpec.getSize(heightMeasureSpec)

        setMeasuredDimension(maxWidth, maxHeight)

        val w = maxWidth - (paddingLeft + paddingRight)
        val h = maxHeight - (paddingTop + paddingBottom)
        if (h > 0) {
            cornerRadius = density*8.5f
            val cellWidth = widgetSize.dp*density
            visibleColumns = (w/cellWidth).toInt().coerceAtLeast(1)
            this.cellWidth = w/visibleColumns

            this.visibleRows = max(1.0, floor(h/(cellWidth/maxAspect).toDouble())).toInt()
            this.cellHeight = h/visibleRows

            // Keeps the current scroll cell so the next layout realigns the offset to it after the
            // cell size changes.
            if (pendingCell == null) {
                pendingCell = WidgetGrid.Position(pixelToColumn(scrollX), pixelToRow(scrollY))
            }

            for (w in widgets) {
                val childView = w.view
                // Each child is measured to exactly one cell.
                val specWidth = MeasureSpec.makeMeasureSpec(this.cellWidth, MeasureSpec.EXACTLY)
                val specHeight = MeasureSpec.makeMeasureSpec(this.cellHeight, MeasureSpec.EXACTLY)

                childView.measure(specWidth, specHeight)
            }
        }
    }

    override fun onScroll(event1: MotionEvent?, event2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // Uses the total travel since the down event plus scrollStart rather than the per-event
        // distance, so rounding does not pile up. A null first event scrolls nothing.
        if (event1!=null && canScroll()) {
            clampAndScrollTo((event1.x - event2.x + scrollStart.x).toInt(), (event1.y - event2.y + scrollStart.y).toInt())
        }

        return true
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            // An up checks snapIfFinished before the detector sees it; if the detector then
            // reports a fling, fling replaces that snap scroll.
            MotionEvent.ACTION_UP -> snapIfFinished()
            MotionEvent.ACTION_CANCEL -> onTouchCancelled()
        }
        return gestureDetector.onTouchEvent(e)
    }

    /**
     * Calls onDestroy on each widget but leaves them and their views in the grid.
     */
    fun destroyWidgetsNow() {
        for (widget in widgets) {
            widget.onDestroy()
        }
    }

    protected fun getScrollRunnable(): ScrollRunnable {
        return scroller
    }

    protected fun getWidgets(): WidgetGrid {
        return widgets
    }

    protected fun setScrollRunnable(scrollRunnable: ScrollRunnable) {
        scroller = scrollRunnable
    }

    fun hasWidget(tag: String): Boolean {
        return widgets.find { tag == it.name } != null
    }

    fun setWidgetSize(widgetSize: WidgetSize) {
        this.widgetSize = widgetSize
    }

    fun setWidgetTheme(theme: WidgetTheme) {
        this.theme = theme
    }

    // Creates the widget and adds its view to this group
    private fun createWidget(values: ValueManager, name: String): Widget? {
        val widget = values.createWidget(context, name, this)
        if (widget != null) {
            addWidgetView(widget)
        }
        return widget
    }
}
