/*
 * Lays out widgets on a scrollable grid of cells and lets the user rearrange them in an edit mode.
 * A long press on a widget starts a drag through dragHelper and opens an action mode. While
 * dragging, touch moves lock the widget to a cell corner when it is close enough, and touches near
 * the view edges auto-scroll. Releasing places the widget in the locked cell, removes it on the
 * trash, or returns it to its origin. The layout is stored as the description of a node tagged
 * "dashboard" in the CONFIGURATIONS stream: loadConfiguration records that node's key, and
 * persistState overwrites the node or creates one.
 */
package com.dranoria.dashboard

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.RectF
import android.os.Bundle
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.dranoria.BaseActivity
import com.dranoria.DatastoreManager
import com.dranoria.GpsResources
import com.dranoria.Preferences
import com.dranoria.dashboard.WidgetGrid.Position
import com.dranoria.streams.ViewStreamActivity
import com.dranoria.util.FragmentFactory
import com.dranoria.wear.AppListenerService
import com.fenbeno.model.DomainModel.Node
import com.fenbeno.model.DomainModel.Stream
import com.fenbeno.model.StockStreamDef.CONFIGURATIONS
import com.fenbeno.model.StreamSupport
import com.fenbeno.model.Style
import com.lanlenex.codegen.preferencesFromView
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.Datastore
import com.lanlenex.datastore.DatastoreException
import com.lanlenex.datastore.EntityKey
import com.lanlenex.dnd.DragController
import com.lanlenex.dnd.Draggable
import com.lanlenex.dnd.DropTarget
import com.lanlenex.jsonite.JsonException
import com.lanlenex.util.ActionIntents
import com.lanlenex.util.Dialogs
import com.lanlenex.util.GpsLog

/**
 * Pinboard Widget View is a scrollable pinboard canvas to pin various [Widget]s to it.
 */
class PinboardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = GpsResources.Attr.widgetGridStyle
) : WidgetGridView(context, attrs, defStyle), DropTarget, ActionMode.Callback {

    /**
     * Supplies the widget size and renderer codes, the default layout string and the menu choices
     * written back by onOptionSelected.
     */
    private val prefs: Preferences by preferencesFromView()

    /**
     * Cell the dragged widget is currently locked to, or null while it moves freely; onDrop places
     * the widget only when this is non-null.
     */
    private var hoverCell: Position? = null

    /**
     * Non-null while the edit action mode is shown; canScroll and widget taps read it.
     */
    private var actionMode: ActionMode? = null

    /**
     * Assigned in onAttachedToWindow, so any drag or trash animation before the view is attached
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var trash: TrashView

    /**
     * Key of the stored dashboard node; while null, persistState creates and inserts a new node.
     */
    private var nodeKey: EntityKey? = null

    private val dragHelper: DragController = object : DragController() {

        override fun onDrop(dragging: View, target: DropTarget?) {

            // A drop on the trash deletes the widget, whether or not it was locked to a cell.
            if (target is TrashView) {

                dragging.clearAnimation()

                removeWidget(dragging as Widget)
            } else if (hoverCell != null && target != null) {

                // Placing the widget returns the widget it displaced, if any; that widget's view
                // is removed and layout is requested again.
                val removed = getWidgets().set(dragging as Widget, hoverCell!!.col, hoverCell!!.row)

                removed?.let {
                    removeView(it.view)
                    requestLayout()
                }
            } else {

                // With no locked cell or no target, the widget returns to where the drag began.
                restoreOrigin()

            }

            // The trash slides away after every drop outcome.
            hideTrashAnimated()

            invalidate()
        }
    }

    // Style attributes

    private var trashResourceId = 0

    init {

        // Theme and size come from the saved preferences before any widget is shown.
        setWidgetTheme(WidgetThemes.resolve(context, prefs.widgetRenderer))

        setWidgetSize(WidgetSize.fromCode(prefs.widgetSize))


        val array = context.obtainStyledAttributes(attrs, GpsResources.Styleable.WidgetGridView,
            defStyle, GpsResources.Style2.WidgetGridViewStyle)
        try {

            // A default of -1 marks a missing trash attribute, which makes construction fail, so
            // every layout using this view must name a trash view.
            trashResourceId = array.getResourceId(GpsResources.Styleable.WidgetGridView_trash, -1)

            if (trashResourceId < 0)
                throw IllegalArgumentException("No trash attribute specified")
        } finally {
            // Recycled in finally, so the typed array is released even when the missing-attribute
            // exception is thrown.
            array.recycle()
        }

        // ViewGroups skip onDraw by default; this turns drawing back on for this view.
        setWillNotDraw(false)
    }

    override fun canScroll(): Boolean {
        // Scrolling is allowed whenever edit mode is active, even if the base class would refuse
        // it.
        return actionMode != null || super.canScroll()
    }

    private fun onTouchCancelled() {

        // Goes through the overridden snapIfFinished, which also cancels any drag.
        snapIfFinished()

    }

    override fun onScrollChanged(l: Int, t: Int, oldL: Int, oldT: Int) {

        // Keeps the dragged widget under the finger while the content scrolls: scrolling from 100
        // to 140 offsets the drag by 40.
        if (dragHelper.isDragging)
            dragHelper.offset(l - oldL, t - oldT)


        super.onScrollChanged(l, t, oldL, oldT)
    }

    override fun snapIfFinished() {

        // The drag is cancelled before the base class snaps the scroll position.
        dragHelper.cancel()

        super.snapIfFinished()
    }

    override fun onScrollOffsetChanged(x: Int, y: Int) {

        showSelectDialog(x, y)
    }

    private fun showSelectDialog(x: Int, y: Int) {

        // The context must be an AppCompatActivity; any other context throws ClassCastException.
        val activity = context as AppCompatActivity

        val args = Bundle()

        // The dialog receives the coordinates under the keys "x" and "y".
        args.putInt("x", x)
        args.putInt("y", y)

        FragmentFactory.create(
            activity,
            SelectValuesDialog::class.java,
            args
        ).show(activity.supportFragmentManager, "select")

    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {

        // Converts the tap to content coordinates. For example, a tap at x 50 with scrollX 300 and
        // cellWidth 100 gives 350, which is column 3.
        val scrollX = event.x + scrollX

        val scrollY = event.y + scrollY

        val x = (scrollX / cellWidth).toInt()

        val y = (scrollY / cellHeight).toInt()

        // Looks up the widget occupying that cell in the reflow map.
        val widget = getWidgets().reflow[Position(x, y)]

        if (widget == null) {

            // A tap on an empty cell offers values to place in it.
            showSelectDialog(x, y)

        } else {

            val widgetView = widget.view

            // Tap position relative to the widget's own top-left corner.
            val tapX = scrollX - widgetView.left

            val tapY = scrollY - widgetView.top

            // The last argument tells the widget whether edit mode is active.
            widget.onTap(tapX, tapY, context, actionMode != null)
        }


        // Every single tap is consumed.
        return true
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {

        // While a drag runs, every event is handled and consumed here; otherwise the base class
        // handles it.
        return if (dragHelper.isDragging) {

            val action = event.actionMasked
            when (action) {
                MotionEvent.ACTION_MOVE -> {

                    // The remaining steps run only when dragHelper.move returns true.
                    if (dragHelper.move(this, event)) {

                        val draggedX = dragHelper.position.x

                        val draggedY = dragHelper.position.y

                        // Check if we are bound to any of the cells
                        val pointerX = event.x
                        val pointerY = event.y

                        // Inner rectangle inset by scrollMargin on every side: a pointer inside it
                        // positions the widget, while a pointer outside it scrolls the view.
                        val scrollBounds = RectF(
                            scrollMargin.toFloat(), scrollMargin.toFloat(), (width - scrollMargin).toFloat(),
                            (height - scrollMargin).toFloat()
                        )

                        if (scrollBounds.contains(pointerX, pointerY)) {

                            // Top-left pixel of the cell under the drag position. If pixelToColumn
                            // gives 2, with cellWidth 100 and paddingLeft 10, the corner is at
                            // 210.
                            val cellBorderX: Int = pixelToColumn(draggedX) * cellWidth + paddingLeft
                            val cellBorderY: Int = pixelToRow(draggedY) * cellHeight + paddingTop

                            // Squared distances are compared, so no square root is needed; the
                            // widget locks only within the dropLockProximitySquare radius of the
                            // corner.
                            val isOnBorder = WidgetGridView.distanceSquared(
                                draggedX, draggedY, cellBorderX, cellBorderY
                            ) < dropLockProximitySquare

                            if (isOnBorder) {

                                // We are at the border, lock to the grid
                                dragHelper.moveTo(cellBorderX, cellBorderY)

                                // Recorded only when locked, because onDrop needs it to place the
                                // widget.
                                hoverCell = Position(
                                    pixelToColumn(draggedX),
                                    pixelToRow(draggedY)
                                )

                            } else {
                                dragHelper.moveTo(draggedX, draggedY)

                                // A free move clears the lock, so releasing here restores the
                                // origin.
                                hoverCell = null
                            }

                        } else {

                            // No auto-scroll while the trash is hot, so hovering over the trash
                            // near an edge keeps the view still.
                            if (!trash.isHot()) {

                                // Right of the bounds scrolls by +scrollIncrement and left of them
                                // by -scrollIncrement. Inside the horizontal range gives 0, for
                                // example when the pointer is only above or below the bounds.
                                val scrollIncX: Int = if (pointerX > scrollBounds.right) {
                                    scrollIncrement
                                } else if (pointerX < scrollBounds.left) {
                                    -scrollIncrement
                                } else
                                    0

                                val scrollIncY: Int = if (pointerY > scrollBounds.bottom) {
                                    scrollIncrement
                                } else if (pointerY < scrollBounds.top) {
                                    -scrollIncrement
                                } else
                                    0

                                // Starts scrolling with the chosen increments.
                                getScrollRunnable().startScroll(scrollIncX, scrollIncY)

                            }

                        }

                        // Redraws after each move that dragHelper accepted.
                        invalidate()
                    }
                }

                MotionEvent.ACTION_CANCEL -> {
                    onTouchCancelled()
                }

                MotionEvent.ACTION_UP -> {

                    // Releasing the pointer finishes the drag through dragHelper.
                    dragHelper.drop()

                }

                else -> {

                }

            }

            // Touch events during a drag never reach the base class.
            true

        } else {

            super.onTouchEvent(event)

        }

    }

    override fun onAttachedToWindow() {
        // The trash is looked up among the parent's views; the !! throws if no view with that id
        // exists there.
        val parent = parent as View

        trash = parent.findViewById<TrashView>(trashResourceId)!!
        // Stays hidden until a drag starts.
        trash.visibility = View.INVISIBLE

        super.onAttachedToWindow()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Layout is skipped during a drag, so child positions are not reset while a widget is
        // moved.
        if (!dragHelper.isDragging) {
            super.onLayout(changed, l, t, r, b)
        }
    }

    override fun onEnter(source: Draggable): Boolean {

        // Accepts every draggable.
        return true
    }

    override fun onExit(source: Draggable) {

    }

    override fun onShowPress(e: MotionEvent) {

    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {

        actionMode = mode

        return true
    }

    private fun updateLockItem(lockItem: MenuItem) {
        // The checked state and the icon both follow isLocked.
        val locked = isLocked()

        lockItem.isChecked = locked

        lockItem.setIcon(if (locked) GpsResources.Drawable2.ic_lock_outline_24 else GpsResources.Drawable2.ic_lock_open_24)

        BaseActivity.tintMenuItem(lockItem, Color.WHITE)
    }

    private fun hideTrashAnimated() {

        // Animates only a visible trash.
        if (trash.visibility == VISIBLE){

            val trashHeight = trash.measuredHeight.toFloat()

            // Slides the trash from its place down by its own measured height, in absolute pixels.
            val hideAnimation = TranslateAnimation(
                android.view.animation.Animation.ABSOLUTE, 0f, android.view.animation.Animation.ABSOLUTE, 0f,
                android.view.animation.Animation.ABSOLUTE, 0f, android.view.animation.Animation.ABSOLUTE, trashHeight
            )

            hideAnimation.run {
                duration = 400
                setAnimationListener(object : android.view.animation.Animation.AnimationListener {

                    override fun onAnimationRepeat(p0: android.view.animation.Animation?) {
                    }

                    override fun onAnimationEnd(p0: android.view.animation.Animation?) {
                        // Hidden once the slide ends, so it no longer draws or takes touches.
                        trash.visibility = INVISIBLE
                    }

                    override fun onAnimationStart(p0: android.view.animation.Animation?) {
                    }
                })
            }

            trash.startAnimation(hideAnimation)
        }
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {

        val id = item.itemId

        // Clearing waits for confirmation in a dialog.
        if (id == GpsResources.Id.clear) {
            Dialogs.show(context, ::buildClearDialog)
        } else if (id == GpsResources.Id.lock) {

            // Toggles the lock, then refreshes the item's check mark and icon.
            setLocked(!isLocked())
            updateLockItem(item)

        } else if (id == GpsResources.Id.duplicate) {

            // Without a key, the next persistState writes a new node and leaves the previously
            // stored layout untouched.
            forgetNodeKey()

        } else if (id == GpsResources.Id.configure) {
            // Opens the CONFIGURATIONS stream in its own viewer, creating the stream if needed.
            val stream = CONFIGURATIONS.getOrCreateStream(DatastoreManager.requireDatastore())
            val intent = ActionIntents.intentFor(context, ViewStreamActivity::class.java).setData(stream.uri)

            context.startActivity(intent)
        }


        // Returns false for every item, including unhandled ones.
        return false
    }

    private fun forgetNodeKey() {
        nodeKey = null
    }

    private fun buildClearDialog(builder: AlertDialog.Builder) {
        builder
            .setMessage(GpsResources.Strings.ask_clear)
            .setTitle(GpsResources.Strings.ask_clear_title)
            .setPositiveButton(GpsResources.Strings.ask_clear_title, this::onClearConfirmed)
    }

    /**
     * Bound only to the positive button, so cancelling removes nothing.
     */
    private fun onClearConfirmed(dialog: DialogInterface, which: Int) {
        removeAllWidgets()
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {

        // Clear any existing menu items
        val activity = context as Activity

        // Cleared before inflating, so repeated prepares do not duplicate items.
        menu.clear()
        activity.menuInflater.inflate(GpsResources.Menu2.dashboard_mode, menu)

        val lockItem = menu.findItem(GpsResources.Id.lock)
        updateLockItem(lockItem)

        // Fills the size and theme submenus with the current preference values.
        updateOptionMenus(menu)

        BaseActivity.tintMenuItems(menu, Color.WHITE)

        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {

        // Leaving edit mode returns scrolling and taps to their normal behaviour.
        actionMode = null

    }

    private fun showTrash() {

        // Made visible before sliding up from its own height to 0; fillAfter keeps it at the end
        // position.
        trash.visibility = View.VISIBLE

        val trashHeight = trash.measuredHeight.toFloat()

        val showAnimation = TranslateAnimation(
            android.view.animation.Animation.ABSOLUTE, 0f, android.view.animation.Animation.ABSOLUTE, 0f,
            android.view.animation.Animation.ABSOLUTE, trashHeight, android.view.animation.Animation.ABSOLUTE, 0f
        )

        showAnimation.run {
            duration = 400
            fillAfter = true
        }

        trash.startAnimation(showAnimation)

    }

    /**
     * Starts the drag rather than dropping. It shows the trash and brings it in front of the
     * widgets, then drags the view within the parent, starting with no locked cell.
     */
    private fun dropOnTrash(view: View): Boolean {

        showTrash()

        trash.bringToFront()
        dragHelper.start(parent as ViewGroup, view)
        hoverCell = null

        return true
    }

    /**
     * A long press on a widget starts its drag. Edit mode starts if it is not already active, even
     * when the widget is null.
     */
    override fun onWidgetLongPress(widget: Widget?) {
        widget?.let {

            val view = it.view

            dropOnTrash(view)

            // Stops the widget view from acting on the same long press.
            view.cancelLongPress()
        }

        if (actionMode == null) {
            val mode = startActionMode(this)

            // Forces onPrepareActionMode to build the menu.
            mode.invalidate()

            actionMode = mode
        }
    }

    private fun updateOptionMenus(menu: Menu) {
        val prefs = prefs

        populateSubMenu(
            menu,
            GpsResources.Id.size,
            GpsResources.Array2.widget_size_names,
            GpsResources.Array2.widget_size_codes,
            "widget_size",
            prefs.widgetSize
        )

        populateSubMenu(
            menu,
            GpsResources.Id.theme,
            GpsResources.Array2.widget_renderer_names,
            GpsResources.Array2.widget_renderer_codes,
            "widget_renderer",
            prefs.widgetRenderer
        )
    }

    /**
     * names and codes are parallel arrays; each name is paired with the code at its index, so
     * codes must be at least as long as names.
     */
    private fun populateSubMenu(
        menu: Menu,
        menuItemId: Int,
        namesId: Int,
        codesId: Int,
        prefKey: String,
        prefValue: String
    ) {

        val menuItem = menu.findItem(menuItemId)

        val subMenu = menuItem.subMenu

        val res = context.resources

        val names = res.getStringArray(namesId)
        val codes = res.getStringArray(codesId)

        // Cleared first, so repeated calls rebuild the submenu instead of appending to it.
        subMenu!!.clear()

        for (ix in names.indices) {
            val item = names[ix]

            val code = codes[ix]

            val subMenuItem = subMenu.add(item)

            subMenuItem.isCheckable = true

            // Each item captures its own code and the preference key it writes.
            subMenuItem.setOnMenuItemClickListener { menuItem1 ->
                onOptionSelected(
                    this,
                    prefKey,
                    code,
                    menu,
                    menuItem1
                )
            }

            // Checks the entry whose code equals the stored value; if none matches, none is
            // checked.
            if (code == prefValue) {
                subMenuItem.isChecked = true
            }
        }
    }

    /**
     * Loads the stored dashboard and restores it. It also records the node
     * key that persistState will overwrite later.
     */
    fun loadConfiguration(values: ValueManager) {

        val datastore = DatastoreManager.requireDatastore()

        try {

            findDashboardNode(datastore).let { node ->
                val config: DashboardConfig?
                if (node == null) {

                    // With no stored node, the default layout from preferences is used; if that is
                    // null, the pinboard stays empty.
                    val default = prefs.widgetConfigDefault

                    if (default != null) {
                        config = DashboardConfig.parse(default)
                    } else {
                        config = null
                    }

                } else {

                    // The key is recorded even if the description fails to parse, so the next save
                    // overwrites that node.
                    nodeKey = node.key

                    // A description that is not valid JSON restores nothing.
                    config = try {
                        DashboardConfig.parse(node.description)
                    } catch (e: JsonException) {
                        null
                    }

                }

                config?.let { restoreState(values, it) }
            }

        } catch (e: DataUnavailableException) {

            // The failure is logged and nothing is restored.
            GpsLog.errorWithTrace("Cannot save configuration", e)

            return
        }

    }

    fun persistState() {

        // Serialized before the datastore is touched.
        val data = getSavedState().toString()

        val datastore = DatastoreManager.requireDatastore()

        try {
            val key = nodeKey

            val node: Node = if (key != null) {

                // An existing key reloads that node so its description is replaced.
                datastore.getEntity(key) as Node

            } else {

                val newNode = datastore.createEntity(Node::class.java)

                // This tag must match the one in dashboardQuery, or loadConfiguration will not
                // find the node.
                newNode.tag = "dashboard"

                // New nodes go under Style.ROOT_ID of the CONFIGURATIONS stream.
                CONFIGURATIONS.getOrCreateStream(datastore).insert(newNode, Style.ROOT_ID)

                newNode
            }

            node.description = data

            node.save()

            // Later saves reuse this node.
            nodeKey = node.key

            // A watch showing the dashboard fetches the new layout.
            AppListenerService.requestValuesUpdate(context)

        } catch (e: DatastoreException) {

            // Datastore failures are only logged; nodeKey keeps its previous value.
            GpsLog.errorWithTrace("Cannot save configuration", e)

        } catch (e: DataUnavailableException) {

            GpsLog.errorWithTrace("Cannot save configuration", e)
        }

    }

    /**
     * Last values given to setDashboard, compared by identity.
     */
    private var dashboard: ValueManager? = null

    /**
     * Shows the stored layout of the given values; the same values again leave the pinboard as is.
     */
    fun setDashboard(values: ValueManager) {
        // Identity check, so an equal but different ValueManager still reloads the layout.
        if (dashboard !== values) {
            removeAllWidgets()
            dashboard = values
            loadConfiguration(values)
        }
    }

    /**
     * refresh and save both write the current layout.
     */
    fun refresh() {
        persistState()
    }

    fun save() {
        persistState()
    }

    fun pause() {
        pauseWidgets()
    }

    fun resume() {
        resumeWidgets()
    }

    /**
     * release and destroy both tear down the widgets immediately.
     */
    fun release() {
        destroyWidgetsNow()
    }

    fun destroy() {
        destroyWidgetsNow()
    }

    companion object {
        /**
         * Selects nodes tagged "dashboard" in the stream, sorted by ascending rank.
         */
        private fun dashboardQuery(stream : Stream) = StreamSupport.selectByTag(stream, "dashboard").orderBy("rank asc")

        /**
         * The stored dashboard: the lowest-ranked dashboard node of the CONFIGURATIONS stream (the
         * query sorts by ascending rank), or null when none is stored.
         */
        @JvmStatic
        @Throws(DataUnavailableException::class)
        fun findDashboardNode(datastore: Datastore): Node? {
            val query = dashboardQuery(CONFIGURATIONS.getOrCreateStream(datastore)!!)
            // use closes the query result after the first node is taken.
            return datastore.queryClass(query, Node::class.java).use { it.firstOrNull }
        }

        private fun onOptionSelected(

            pinboardView: PinboardView,
            prefKey: String,
            prefValue: String,
            menu: Menu,
            item: MenuItem
        ): Boolean {

            // Stores and applies the choice. The key "widget_size" changes the size, and any other
            // key is treated as a theme code.
            val preferences = pinboardView.prefs

            preferences.putString(prefKey, prefValue)
            preferences.apply()

            if ("widget_size" == prefKey) {

                val widgetSize = WidgetSize.fromCode(prefValue)

                pinboardView.setWidgetSize(widgetSize)

            } else {

                val widgetTheme = WidgetThemes.resolve(pinboardView.context, prefValue)

                pinboardView.setWidgetTheme(widgetTheme)
            }

            // Rebuilds the submenus so the check mark moves to the new choice.
            pinboardView.updateOptionMenus(menu)

            pinboardView.invalidate()
            pinboardView.requestLayout()

            // Marks the click as handled.
            return true
        }
    }
}
