/*
 * Shows the nodes of one stream slice as a list, with a header strip of cards above it, sort and
 * search menus, a multi-select action mode and drag reordering by rank. onCreate wires a
 * StreamCursorAdapter, wrapped in a MultiModeAdapter, into the list and restores the sort order
 * and cards. onResume loads the slice. startRefresh restarts the loader, and onCreateLoader builds
 * an EntityLoader from searchQuery, sortOrder and currentLocation. onLoadFinished swaps in the
 * cursor and aligns the header cards with the slice's card types. In distance order a location
 * tracker feeds onLocationUpdate, which reloads the list when the visible rows are no longer
 * sorted by distance.
 */
package com.dranoria.streams

import android.content.Intent
import android.database.Cursor
import android.location.Location
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.transition.Slide
import android.util.SparseArray
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.SubMenu
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.SearchView
import androidx.core.util.Pair
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dranoria.DataKeys
import com.dranoria.DatastoreManager
import com.dranoria.HintPresenter
import com.dranoria.HintView
import com.dranoria.MarkedElements
import com.dranoria.R
import com.dranoria.chart.ChartActivityIntentFactory
import com.dranoria.io.ExportActivity
import com.dranoria.io.SelectedObjectFilter
import com.dranoria.pictures.PictureGalleryActivity
import com.dranoria.routes.GoogleApi
import com.dranoria.util.ActivityLauncher
import com.dranoria.util.IntentFactory
import com.dranoria.util.MultiModeAdapter
import com.dranoria.util.Optionals
import com.dranoria.util.runUnless
import com.dranoria.waypoints.QuickNavigationView
import com.fenbeno.map.viewer.ViewMapActivityIntentFactory
import com.fenbeno.model.DomainModel
import com.fenbeno.model.MessageSupport
import com.fenbeno.model.NodeOrder
import com.fenbeno.model.StreamObserver
import com.fenbeno.model.IntentProvider
import com.fenbeno.model.edit
import com.lanlenex.codegen.preferencesFromActivity
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.EntityLoader
import com.lanlenex.datastore.withDataOrNotifyActivity
import com.lanlenex.ninja.ChangeWatcher
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.GpsInfo
import com.lanlenex.ninja.expr.RouteSupport
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.DeviceInfo
import com.lanlenex.util.GpsLog
import com.lanlenex.util.Levenshtein
import com.lanlenex.util.LocationUtils
import com.lanlenex.util.ObjectUtils
import com.lanlenex.util.Orientation
import com.lanlenex.util.Toasts
import com.mobeta.android.dslv.DragSortListView
import app.binding.StreamBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * Serves as the cursor loader callback, the card-removal listener and the drag-sort drop and drag
 * listener for its own list.
 */
open class ViewStreamActivity : AbsStreamActivity(), LoaderManager.LoaderCallbacks<Cursor>, SwipeCardLayout.OnRemoveListener,
        DragSortListView.DropListener, DragSortListView.DragListener {

    companion object {
        /**
         * Read in onCreate only on a fresh start; when true, a route to the slice is started and
         * the map opens on the stream.
         */
        const val EXTRA_START_ON_OPEN = "startOnOpen"
        /**
         * The keys below are written in onSaveInstanceState and read back in onCreate, except
         * STREAM_KEY, which is only an extra on the detail intents built in openDetail.
         */
        private const val CARDS_KEY = "cards"
        private const val ORDER_KEY = "order"
        private const val CURRENT_LOCATION_KEY = "currentLocation"
        private const val LAST_CARD_ID_KEY = "lastCardId"
        private const val STREAM_KEY = "stream"

        /**
         * Maps sort menu item ids to ascending orders; onOptionsItemSelected looks orders up by id
         * and onCreateOptionsMenu looks ids up by order.
         */
        private val SORT_ORDERS: SparseArray<NodeOrder> = SparseArray()

        init {
            SORT_ORDERS.put(R.id.sort_distance, NodeOrder.DISTANCE)
            SORT_ORDERS.put(R.id.sort_marker, NodeOrder.MARKER)
            SORT_ORDERS.put(R.id.sort_name, NodeOrder.NAME)
            SORT_ORDERS.put(R.id.sort_time, NodeOrder.TIME)
            SORT_ORDERS.put(R.id.sort_rank, NodeOrder.RANK)
        }
    }

    private lateinit var binding: StreamBinding
    /**
     * Null means no filter; onQueryTextChange turns empty text into null, so cleared and absent
     * queries compare equal.
     */
    private var searchQuery: String? = null
    /**
     * Set when the loader could not apply currentLocation; cleared by onLocationUpdate once a fix
     * from a real provider arrives, which then triggers one reload.
     */
    private var needsRequery = false
    private lateinit var streamAdapter: StreamCursorAdapter
    private lateinit var adapter: MultiModeAdapter

    private val preferencesDelegate = preferencesFromActivity()
    private val preferences get() = preferencesDelegate.value

    private var cards: ArrayList<CardSlot> = ArrayList()
    /**
     * Each inserted card takes the next id; it is saved with the cards so ids keep counting up
     * after a restore.
     */
    private var nextCardId: Int = 100
    /**
     * Starts as RANK, so applySortOrder(RANK) at creation is a no-op and leaves quick navigation
     * and the tracker untouched.
     */
    private var sortOrder: NodeOrder = NodeOrder.RANK
    private var currentLocation: Location = LocationUtils.createEmptyLocation()
    private val locationSource: Expression<GpsInfo> = DataKeys.gps.toExpression()
    /**
     * Calls onLocationUpdate with the GPS expression; applySortOrder and onResume activate it only
     * for distance order, and onPause and non-distance orders deactivate it.
     */
    private val locationTracker = ChangeWatcher(locationSource) {
        onLocationUpdate(it)
    }.makeAlwaysTrue()
    private lateinit var header: LinearLayout

    /**
     * List position 0 is the header, so clicks on it are ignored; the raw position is passed on
     * and converted to an adapter index further down.
     */
    private val itemClickListener = AdapterView.OnItemClickListener { _, view, i, _ ->
        if (i > 0) {
            startItemAction(view, i)
        }
    }

    /**
     * Registers one block per menu or action id; blocks that open another screen do nothing while
     * slice is null.
     */
    init {
        StreamObserver.observe(this) { update ->
            onStreamUpdate(update)
        }
        runWithPermission(R.id.view_style) {
            slice?.let {
                val intent = Intent(this, EditStyleActivity::class.java)
                        .setData(it.uri)
                with(ActivityLauncher) { startWithSharedElements(intent, Pair(toolbar, getString(R.string.toolbar_transition_name))) }
            }
        }
        runWithPermission(R.id.view_map) {
            slice?.let {
                val intent = ViewMapActivityIntentFactory(this, ViewMapActivityIntentFactory.MapType.DEFAULT)
                        .setTarget(it).newIntent(this)
                startActivity(intent)
            }
        }
        runWithPermission(R.id.view_pictures) {
            slice?.let {
                val intent = Intent(this, PictureGalleryActivity::class.java)
                        .setData(it.uri)
                startActivity(intent)
            }
        }
        runWithPermission(R.id.view_chart) {
            slice?.let {
                val intent = ChartActivityIntentFactory().newIntent(this)
                with(ActivityLauncher) { startWithSharedElements(intent, Pair(toolbar, getString(R.string.toolbar_transition_name))) }
            }
        }
        runWithPermission(R.id.repair) {
            repairStream()
        }
        // The checked URIs are read before the action mode is finished.
        runWithPermission(R.id.mark) {
            MarkedElements.broadcastMarked(this, checkedUris().toTypedArray())
            whenActionMode {
                finishMarkMode(it)
            }
        }
        runWithPermission(R.id.copy) {
            copySelected()
        }
        runWithPermission(R.id.move) {
            moveSelected()
        }
        runWithPermission(R.id.navigate) {
            navigateToItem()
        }
        runWithPermission(R.id.delete) {
            deleteSelected()
        }
        runWithPermission(R.id.fill_elevation) {
            fillElevation()
        }
        runWithPermission(R.id.mark_read) {
            markRead()
        }
        runWithPermission(R.id.mark_unread) {
            markUnread()
        }
        runWithPermission(R.id.select_all) {
            selectAll()
        }
        runWithPermission(R.id.select_after) {
            selectAfter()
        }
        runWithPermission(R.id.select_before) {
            selectBefore()
        }
        runWithPermission(R.id.select_between) {
            selectBetween()
        }
        runWithPermission(R.id.select_others) {
            selectOthers()
        }
    }

    /**
     * In distance order, each visible row's quick-navigation view gets the new location and
     * returns its distance. A row closer than the row above means the order is stale, so the list
     * reloads; for example, distances 120 then 80 trigger refresh(). lastDistance starts at 0, so
     * the first row only sets the baseline unless its distance is below 0.
     */
    private fun onLocationUpdate(gps: Expression<GpsInfo>) {
        val location = gps.invoke().location
        currentLocation = location
        if (needsRequery) {
            // A location from the none provider cannot sort anything, so the pending reload waits
            // for a real fix.
            if (!LocationUtils.isNoneProvider(location)) {
                needsRequery = false
                refresh()
            }
        } else {
            var lastDistance = 0f
            if (sortOrder.toAscending() == NodeOrder.DISTANCE) {
                for (i in 0 until binding.list.childCount) {
                    val child = binding.list.getChildAt(i)
                    child.findViewById<QuickNavigationView>(R.id.quicknav)?.let {
                        val d = it.setCurrentLocation(location)
                        if (d < lastDistance) {
                            refresh()
                        } else {
                            lastDistance = d
                        }
                    }
                }
            }
        }
    }

    /**
     * In action mode the checked nodes are collected (and the mode ends); otherwise every row in
     * the adapter is collected.
     */
    private fun fillElevation() {
        val nodes: MutableList<DomainModel.Node> = ArrayList()
        runUnless(whenActionMode { collectCheckedNodes(nodes, it) }) {
            collectAllNodes(nodes)
        }
        try {
            // The elevation request runs in a coroutine tied to the activity's lifecycle. The
            // outer catch only sees failures raised while launching it.
            lifecycleScope.launch {
                val elevations = GoogleApi.Elevations()
                elevations.addApiKey()
                try {
                    elevations.fillElevation(this@ViewStreamActivity, nodes)
                } catch (e: IOException) {
                    // An IOException from the request is shown as a toast, and the list is still
                    // refreshed afterwards.
                    Toasts.showSuspended(this@ViewStreamActivity, e.localizedMessage)
                }
                withContext(Dispatchers.Main) {
                    refresh()
                }
            }
        } catch (e: Exception) {
            DeviceInfo.recordException(e)
            Toasts.show(this, e.localizedMessage)
        }
    }

    /**
     * Each checked URI must resolve to a Node, because of the non-null assertion; the mode is
     * finished only after all are read.
     */
    private fun collectCheckedNodes(nodes: MutableList<DomainModel.Node>, mode: ActionMode) {
        checkedUris().forEach {
            nodes.add(DatastoreManager.fromUri(it, DomainModel.Node::class.java)!!)
        }
        mode.finish()
    }

    /**
     * adapter.count covers every row of the cursor, not only the visible ones.
     */
    private fun collectAllNodes(nodes: MutableList<DomainModel.Node>) {
        val datastore = DatastoreManager.requireDatastore()
        for (i in 0 until adapter.count) {
            nodes.add(datastore.toEntity(adapter.getItem(i) as Cursor))
        }
    }

    /**
     * Only changed children of this stream are considered, and only rows currently on screen are
     * rebound. Off-screen rows get their new data when the list binds them again.
     */
    private fun onStreamUpdate(update: StreamObserver.Scope) {
        withDataOrNotifyActivity {
            val changedChildUris = update.findChild(stream.uri)
            if (changedChildUris != null) {
                for (childUri in changedChildUris.childUris) {
                    val idString = childUri?.lastPathSegment
                    val id = idString?.toLong()
                    // The loop runs over the visible children and maps each to its adapter
                    // position. The first visible row whose id matches the last path segment of
                    // the changed URI is rebound in place, with no requery.
                    for (i in 0 until this.binding.list.childCount) {
                        // Offset by one for the header view
                        val position = this.binding.list.firstVisiblePosition + i - 1
                        // The bounds check skips the header (position -1) and rows past the
                        // cursor; for example, with firstVisiblePosition 0, child 1 maps to
                        // adapter position 0.
                        if (id != null && position >= 0 && position < adapter.count && adapter.getItemId(position) == id) {
                            val child = this.binding.list.getChildAt(i)
                            if (child != null) {
                                GpsLog.debug("Updating view for changed element $childUri")
                                streamAdapter.bindView(child, this, adapter.getItem(position) as Cursor)
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks every checked node as read, ends the mode and reloads so the rows show the new state;
     * markUnread mirrors it.
     */
    private fun markRead() {
        checkedUris().forEach {
            MessageSupport.setRead(it)
        }
        whenActionMode {
            finishReadMode(it)
        }
        refresh()
    }

    private fun markUnread() {
        checkedUris().forEach {
            MessageSupport.setUnread(it)
        }
        whenActionMode {
            finishUnreadMode(it)
        }
        refresh()
    }

    /**
     * Edits the stream style to get a trash category and saves the stream before moving nodes into
     * it. Each checked node then gets that category and is saved on its own.
     */
    private fun trashSelected() {
        // With false, a root that has no type gets a trash category of its own rather than
        // becoming the trash itself.
        val trashStyle = stream.styleObj.edit {
            putRootValue("type", "trash", false)
        }
        stream.save()
        // checkedNodes is lazy, so the adapter's checked positions are read while the loop runs.
        val nodes = checkedNodes()

        nodes.forEach {
            it.category = trashStyle
            it.save()
        }
        refresh()
    }

    /**
     * Deletion moves the checked nodes into the trash category rather than removing them; the mode
     * ends afterwards even if the data guard skipped the move.
     */
    private fun deleteSelected() {
        withDataOrNotifyActivity {
            trashSelected()
        }
        whenActionMode {
            finishDeleteMode(it)
        }
    }

    /**
     * After the adapter changes its selection, the mode is invalidated so its prepare callback
     * recomputes the count title and menu. The four select methods below work the same way.
     */
    private fun selectAll() {
        adapter.selectAll()
        whenActionMode {
            invalidateSelectAll(it)
        }
    }

    private fun selectAfter() {
        adapter.selectAfter()
        whenActionMode {
            invalidateSelectAfter(it)
        }
    }

    private fun selectBefore() {
        adapter.selectBefore()
        whenActionMode {
            invalidateSelectBefore(it)
        }
    }

    private fun selectBetween() {
        adapter.selectBetween()
        whenActionMode {
            invalidateSelectBetween(it)
        }
    }

    private fun selectOthers() {
        adapter.selectOthers()
        whenActionMode {
            invalidateSelectOthers(it)
        }
    }

    /**
     * Materializes the lazy sequence into a list of node URIs.
     */
    private fun checkedUris(): List<Uri> = checkedNodes().map { it.uri }.toList()

    /**
     * Converts each checked adapter position's cursor row into a Node entity on demand.
     */
    private fun checkedNodes(): Sequence<DomainModel.Node> = sequence {
        for (position in adapter.checkedItemPositions) {
            val cursor = adapter.getItem(position) as Cursor
            yield(DatastoreManager.requireDatastore().toEntity<DomainModel.Node>(cursor))
        }
    }

    /**
     * Works on the marked elements, not on the list's checked rows; each one is cloned and the
     * clone is inserted into the current slice.
     */
    private fun copySelected() {
        MarkedElements.getMarked(this).forEach {
            val source = DatastoreManager.fromUri(it, DomainModel.Node::class.java)!!
            val copy = source.clone()
            slice!!.insert(copy)
        }
    }

    /**
     * Unlike copySelected, inserts the resolved node itself rather than a clone.
     */
    private fun moveSelected() {
        MarkedElements.getMarked(this).forEach {
            val node = DatastoreManager.fromUri(it, DomainModel.Node::class.java)
            slice!!.insert(node)
        }
    }

    /**
     * The navigate action is removed from the menu when more than one row is checked, so a single
     * checked item is expected here.
     */
    private fun navigateToItem() {
        val c = adapter.checkedItem as Cursor
        val node = DatastoreManager.requireDatastore().toEntity<DomainModel.Node>(c)
        // The route expression is cast to RouteSupport and its destination is set to the checked
        // node.
        val target = DataKeys.route.toExpression().invoke() as RouteSupport
        target.startRoute(node.uri)
        whenActionMode {
            finishNavigateMode(it)
        }
    }

    /**
     * Returns null when the row's rank column is SQL NULL; drop refuses to move rows without a
     * rank.
     */
    private fun getRank(i: Int): Long? {
        val c = adapter.getItem(i) as Cursor
        val cIndex = c.getColumnIndex("rank")
        return if (c.isNull(cIndex)) null else c.getLong(cIndex)
    }

    /**
     * The loader's cursor is going away, so the adapter must stop using it.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {
        streamAdapter.changeCursor(null)
    }

    /**
     * These wrappers only end or invalidate the mode; invalidating re-runs the mode's prepare
     * callback.
     */
    @Suppress("NOTHING_TO_INLINE")
    private inline fun finishMarkMode(mode: ActionMode) {
        mode.finish()
    }

    private inline fun finishReadMode(mode: ActionMode) {
        mode.finish()
    }

    private inline fun finishUnreadMode(mode: ActionMode) {
        mode.finish()
    }

    private inline fun finishDeleteMode(mode: ActionMode) {
        mode.finish()
    }

    private inline fun finishNavigateMode(mode: ActionMode) {
        mode.finish()
    }

    private inline fun invalidateSelectAll(mode: ActionMode) {
        mode.invalidate()
    }

    private inline fun invalidateSelectAfter(mode: ActionMode) {
        mode.invalidate()
    }

    private inline fun invalidateSelectBefore(mode: ActionMode) {
        mode.invalidate()
    }

    private inline fun invalidateSelectBetween(mode: ActionMode) {
        mode.invalidate()
    }

    private inline fun invalidateSelectOthers(mode: ActionMode) {
        mode.invalidate()
    }

    /**
     * Runs the item action only when the data is available; otherwise the activity is notified
     * instead.
     */
    private fun startItemAction(view: View, i: Int) {
        withDataOrNotifyActivity {
            startItemActionMode(view, i)
        }
    }

    /**
     * In action mode a click toggles the row's selection; otherwise it opens the row.
     */
    private fun startItemActionMode(view: View, i: Int) {
        runUnless(whenActionMode { toggleItemSelection(i, it) }) {
            openItem(i, view)
        }
    }

    /**
     * Converts the list position to an adapter index because of the header; tapping the first row
     * (i = 1) toggles index 0.
     */
    private inline fun toggleItemSelection(i: Int, mode: ActionMode) {
        adapter.toggle(i - 1)
        mode.invalidate()
    }

    /**
     * When the activity was started with ACTION_PICK, the chosen node's URI goes back as the
     * result and the activity closes instead of opening details.
     */
    private fun openItem(i: Int, view: View) {
        val cursor = adapter.getItem(i - 1) as Cursor
        val entity = DatastoreManager.requireDatastore().toEntity<DomainModel.Node>(cursor)
        if (Intent.ACTION_PICK == intent.action) {
            setResult(RESULT_OK, Intent(Intent.ACTION_PICK, entity.uri))
            finish()
        } else {
            openDetail(view, entity)
        }
    }

    /**
     * Resolves the node URI to an IntentProvider, which supplies the detail intent. The stream URI
     * is attached under STREAM_KEY. The marker, preview and toolbar are shared as transition
     * elements. A node without a URI opens nothing.
     */
    private fun openDetail(view: View, entity: DomainModel.Node) {
        val uri = entity.uri
        if (uri != null) {
            val e = DatastoreManager.fromUri(uri, IntentProvider::class.java)!!
            val intent = e.getIntent(this)
            intent.putExtra(STREAM_KEY, stream.uri)
            with(ActivityLauncher) { startWithSharedElements(intent,
                    Pair(
                            view.findViewById<View>(R.id.marker),
                            getString(R.string.marker_transition_name)),
                    Pair(
                            view.findViewById<View>(R.id.preview),
                            getString(R.string.image_transition_name)),
                    Pair(
                            toolbar,
                            getString(R.string.toolbar_transition_name))
            ) }
        }
    }

    /**
     * In action mode, adds an element with the checked URIs; otherwise falls back to the base add
     * action.
     */
    public override fun onAddClicked() {
        runUnless(whenActionMode { startAddElement(it) }) {
            super.onAddClicked()
        }
    }

    /**
     * The filter captures the checked URIs before the mode ends.
     */
    private fun exportSelected(mode: ActionMode) {
        val filter = SelectedObjectFilter(checkedUris())
        mode.finish()
        startActivity(ExportActivity.createIntentForFilter(this, filter))
    }

    /**
     * The intent arguments, including the checked URIs, are evaluated before the mode is finished.
     */
    private fun startAddElement(mode: ActionMode) {
        startActivity(AddElementActivity.createIntent(this, slice!!, checkedUris().toTypedArray()))
        mode.finish()
    }

    /**
     * In action mode, exports only the checked nodes through a filter; otherwise the base export
     * runs.
     */
    public override fun onExport() {
        runUnless(whenActionMode { exportSelected(it) }) {
            super.onExport()
        }
    }

    /**
     * The repair reports through a presenter bound to the layout's hint view.
     */
    private fun repairStream() {
        val view = requireViewById<HintView>(R.id.hintView)
        stream.repair(HintPresenter(view))
    }

    /**
     * Scrolls back to the top and reloads, because the loader query depends on the slice's
     * category.
     */
    override fun onSliceSwitched(oldSlice: StreamNode?, newSlice: StreamNode?) {
        binding.list.setSelection(0)
        refresh()
    }

    /**
     * Reordering is only meaningful in rank order. Both rows need a rank; for example, ranks 30
     * and 60 lead to stream.rotate(30, 60, category) within the slice's category. The cursor is
     * requeried even when rotate fails, so the list shows what was actually stored. Any running
     * action mode ends first.
     */
    override fun drop(from: Int, to: Int) {
        if (from != to) {
            whenActionMode {
                onDeleteLocal(it)
            }
            if (sortOrder.toAscending() == NodeOrder.RANK) {
                val activeStyle = slice!!.category
                val entityOfSource = getRank(from)
                val destinationEntityRank = getRank(to)
                if (entityOfSource != null && destinationEntityRank != null) {
                    try {
                        stream.rotate(entityOfSource, destinationEntityRank, activeStyle)
                    } catch (e: DataUnavailableException) {
                        GpsLog.errorWithTrace("Failed to move", e)
                    }
                    streamAdapter.cursor.requery()
                } else {
                    Toasts.showFormatted(this, R.string.failed_move_without_rank)
                }
            } else {
                Toasts.showFormatted(this, R.string.reorder_requires_rank)
            }
        }
    }

    private inline fun onDeleteLocal(mode: ActionMode) {
        mode.finish()
    }

    /**
     * No feedback is given while dragging; all work happens in drop.
     */
    override fun drag(from: Int, to: Int) {
    }

    /**
     * Loader id 0 is the only loader, and the bundle argument is unused by onCreateLoader.
     */
    override fun startRefresh(): Boolean {
        // restartLoader() replaces the loader, so the list is queried again for the current
        // slice, order and search.
        LoaderManager.getInstance(this).restartLoader(0, null, this)
        return true
    }

    /**
     * Only rows currently on screen are updated here.
     */
    override fun applyOrientation(orientation: Orientation) {
        for (i in 0 until binding.list.childCount) {
            val quickNav = binding.list.getChildAt(i).findViewById<QuickNavigationView>(R.id.quicknav)
            quickNav?.setOrientation(orientation)
        }
    }

    /**
     * The card is removed from the slice; the local cards list changes only when updateCards next
     * aligns it with the slice's card types.
     */
    override fun onRemove(card: CardType) {
        slice?.let {
            it.removeCard(card)
            StreamObserver.flush()
        }
    }

    /**
     * Aligns the displayed cards with the slice's card types using a Levenshtein edit script, so
     * unchanged cards keep their fragments. For example, old [A, B] and new [A, C, B] yield one
     * INSERT at position 1. The GOT_IT card is appended only if the preference allows it and at
     * least one other card exists.
     */
    private fun updateCards() {
        GpsLog.debug("Updating cards in slice $slice")
        if (slice != null) {
            val oldList: MutableList<CardType> = ArrayList(cards.size)
            cards.forEach { oldList.add(it.card) }
            val newList = slice!!.cardTypes()
            if (preferences.checkGotIt(0) && newList.size > 0) {
                newList.add(CardType.GOT_IT)
            }
            GpsLog.info("Updating $oldList to $newList")
            val alignment = Levenshtein.align(oldList, newList)
            val fragmentManager = supportFragmentManager
            // The transaction is created lazily, so an all-EQUALS alignment commits nothing.
            val t = lazy { beginTransactionOnce(fragmentManager) }
            alignment.edits.forEach { op ->
                when (op.operator) {
                    Levenshtein.Operator.DELETE -> {
                        val w = cards[op.position]
                        w.hide(fragmentManager, t.value, header)
                        cards.remove(w)
                    }
                    Levenshtein.Operator.INSERT -> {
                        val cardType = op.item as CardType
                        val w = CardSlot(cardType, nextCardId++)
                        cards.add(op.position, w)
                        w.show(fragmentManager, t.value, this, header)
                    }
                    Levenshtein.Operator.REPLACE -> {
                        val w = cards[op.position]
                        w.replace(fragmentManager, t.value, this, op.item as CardType)
                    }
                    Levenshtein.Operator.EQUALS -> {
                    }
                    else -> throw AssertionError("Unexpected operation: ${op.operator}")
                }
            }
            if (t.isInitialized()) {
                t.value.commit()
            }
            // Pending transactions are executed so the card fragments exist before updateValue
            // runs on them.
            fragmentManager.executePendingTransactions()
            cards.forEach { w -> w.updateValue(fragmentManager, slice) }
        }
    }

    /**
     * Called only from the lazy in updateCards, so at most one transaction is begun per update.
     */
    private fun beginTransactionOnce(fragmentManager: FragmentManager) = fragmentManager.beginTransaction()

    /**
     * A slice is required because the loader filters by its category. When the location cannot be
     * applied to the query, needsRequery is set and a later fix triggers a reload. If the stream
     * data is unavailable, a ResultLoader is returned instead.
     */
    override fun onCreateLoader(id: Int, bundle: Bundle?): Loader<Cursor> {
        var cursorLoader: Loader<Cursor>
        if (slice == null) {
            throw IllegalArgumentException("Need a slice here")
        }
        try {
            val entityLoader = EntityLoader(
                    this,
                    DomainModel.Node::class.java,
                    stream,
                    slice!!.category)

            entityLoader.setFilter(searchQuery)

            if (!entityLoader.updateLocation(currentLocation, sortOrder)) {
                needsRequery = true
            }

            cursorLoader = entityLoader
        } catch (e: DataUnavailableException) {
            GpsLog.errorWithTrace("Cannot load empty stream", e)
            cursorLoader = ResultLoader(this)
        }

        return cursorLoader
    }

    /**
     * A finished load swaps the cursor, resyncs the header cards and stops the refresh indicator.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
        // Skip updates once the activity is finishing
        if (!isFinishing) {
            val startedLoading = streamWatcher.check()
            // When loading has started and nothing came back, the loading view is hidden and
            // unhooked as the empty view, so an empty result does not show a spinner.
            if (startedLoading && (cursor == null || cursor.count == 0)) {
                binding.loading.visibility = View.GONE
                binding.list.emptyView = null
            }
            streamAdapter.changeCursor(cursor)
            updateCards()
            setRefreshing(false)
        }
    }

    /**
     * Slides the refresh view and the floating action buttons in when the window enters.
     */
    @RequiresApi(21)
    override fun onImmersiveModeEnabled() {
        val transition = Slide()
        transition.addTarget(R.id.refresh)
        transition.addTarget(FloatingActionButton::class.java)
        window.enterTransition = transition
    }

    /**
     * Hides the loading view once the base class has handled the stream change.
     */
    override fun onStreamChanged() {
        super.onStreamChanged()
        binding.loading.visibility = View.GONE
    }

    /**
     * Builds the view, then the adapter chain: streamAdapter receives the cursors and adapter,
     * wrapping it, handles selection for the list. A DataUnavailableException anywhere in setup
     * stops the remaining setup and goes to streamWatcher.check().
     */
    override fun onCreate(bundle: Bundle?) {
        helpResource = R.raw.view_stream
        super.onCreate(bundle)
        val streamBinding = StreamBinding.inflate(layoutInflater)
        binding = streamBinding
        setContentView(streamBinding.root)
        streamAdapter = StreamCursorAdapter(this@ViewStreamActivity)
        adapter = MultiModeAdapter(streamAdapter)
        try {
            restoreSlice(bundle)

            // The start-on-open route runs only on a fresh creation, not after a restore.
            if (bundle == null && intent.getBooleanExtra(EXTRA_START_ON_OPEN, false)) {
                val route = DataKeys.route.toExpression()
                withDataOrNotifyActivity {
                    (route.invoke() as RouteSupport).startRoute(slice!!.uri)
                    startActivity(ViewMapActivityIntentFactory(this, ViewMapActivityIntentFactory.MapType.DEFAULT)
                            .setTarget(stream)
                            .newIntent(this)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                }
            }

            // The header is a vertical LinearLayout added as the list's first row; card fragments
            // are attached into it, which shifts every row position by one.
            header = LinearLayout(this)
            header.isDrawingCacheEnabled = false
            header.id = R.id.canvas
            header.orientation = LinearLayout.VERTICAL
            header.setBackgroundColor(0xffe7e7e7.toInt())
            header.layoutParams = AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
            binding.list.addHeaderView(header)

            binding.list.adapter = adapter
            binding.list.choiceMode = ListView.CHOICE_MODE_MULTIPLE
            binding.list.onItemClickListener = itemClickListener
            // A long press selects the row; the header takes list position 0.
            binding.list.setOnItemLongClickListener { _, _, i, _ -> onMenuItemSelected(i - 1) }
            binding.list.emptyView = binding.loading
            binding.list.setDropListener(this@ViewStreamActivity)
            binding.list.setDragListener(this@ViewStreamActivity)

            // On a fresh start the order comes from preferences without writing it back. After a
            // restore it comes from the bundle along with the cards, the location and the next
            // card id.
            if (bundle == null) {
                val sort = preferences.waypointListSort
                applySortOrder(NodeOrder.valueOf(sort), persist = false)
            } else {
                applySortOrder(bundle.getSerializable(ORDER_KEY) as NodeOrder, persist = false)

                // onSaveInstanceState always writes this key, so a restored bundle carries it.
                cards = bundle.getParcelableArrayList(CARDS_KEY)!!
                currentLocation = bundle.getParcelable(CURRENT_LOCATION_KEY)
                        ?: LocationUtils.createEmptyLocation()
                nextCardId = bundle.getInt(LAST_CARD_ID_KEY)

                val fragmentManager = supportFragmentManager
                val t = fragmentManager.beginTransaction()
                // Restored cards are reattached into the new header in a single transaction.
                cards.forEach { w ->
                    w.attach(fragmentManager, t, this@ViewStreamActivity, header)
                }
                t.commit()
            }
        } catch (e: DataUnavailableException) {
            streamWatcher.check()
        }
    }

    /**
     * Selection begins when the action mode is created and ends in onDestroyActionMode below.
     */
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        adapter.beginSelection()
        return super.onCreateActionMode(mode, menu)
    }

    /**
     * Inflates the menu, checks the sort item for the current ascending order (falling back to
     * rank) and sets the descending item from the direction. For example, descending DISTANCE
     * checks both sort_distance and sort_descending.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater

        inflater.inflate(R.menu.view_stream, menu)

        val sortGroupItem = ObjectUtils.requireNonNull(menu.findItem(R.id.sort), "sortGroupItem")
        val sortSubMenu = ObjectUtils.requireNonNull<SubMenu>(sortGroupItem.subMenu, "sortSubMenu")

        sortSubMenu.setGroupCheckable(R.id.sort_group, true, true)
        val index = SORT_ORDERS.indexOfValue(sortOrder.toAscending())
        val sortMenuId = if (index >= 0) SORT_ORDERS.keyAt(index) else R.id.sort_rank
        val sortMenu = ObjectUtils.requireNonNull(menu.findItem(sortMenuId), "sortMenu")
        sortMenu.isChecked = true
        val descMenu = ObjectUtils.requireNonNull(menu.findItem(R.id.sort_descending), "descMenu")
        descMenu.isChecked = !sortOrder.isAscending

        val menuItem = menu.findItem(R.id.menu_search)

        if (menuItem != null) {
            val searchView = menuItem.actionView as SearchView?
            if (searchView != null) {
                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String): Boolean {
                        return true
                    }

                    override fun onQueryTextChange(newText: String): Boolean {
                        // An empty query becomes null, so clearing the field compares equal to
                        // having no search.
                        val query: String? = newText.ifEmpty {
                            null
                        }
                        // The list reloads only when the query actually changes.
                        if (!ObjectUtils.equal(query, searchQuery)) {
                            searchQuery = query
                            refresh()
                        }
                        return true
                    }
                })
                menuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                        return true
                    }

                    // Collapsing the search view clears the filter and reloads.
                    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                        searchQuery = null
                        refresh()
                        return true
                    }
                })
            }
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        adapter.endSelection()
        super.onDestroyActionMode(mode)
    }

    @Suppress("NestedBlockDepth")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        val consumed: Boolean
        when {
            // Reverses the direction, persists it, reloads and updates the checkmark to the new
            // direction.
            id == R.id.sort_descending -> {
                val toggledOrder = sortOrder.reverse()
                applySortOrder(toggledOrder, true)
                consumed = true
                refresh()
                item.isChecked = !toggledOrder.isAscending
            }
            else -> {
                // Ids that are not sort items are passed to the base class.
                val order = SORT_ORDERS.get(id)
                if (order == null) {
                    consumed = super.onOptionsItemSelected(item)
                } else {
                    item.isChecked = true
                    // A new sort key is built with withDirectionOf(sortOrder) from the current
                    // order.
                    applySortOrder(order.withDirectionOf(sortOrder), true)
                    consumed = true
                    refresh()
                }
            }
        }
        return consumed
    }

    /**
     * Does nothing when the order is unchanged. Otherwise it stores the order, writes its name to
     * preferences when persist is true (onCreate reads it back with valueOf) and switches quick
     * navigation and location tracking on only for distance order.
     */
    private fun applySortOrder(order: NodeOrder, persist: Boolean) {
        if (sortOrder != order) {
            sortOrder = order
            if (persist) {
                preferences.setWaypointListSort(order.name)
                preferences.apply()
            }
            if (order.toAscending() == NodeOrder.DISTANCE) {
                streamAdapter.setQuickNavigation(true)
                locationTracker.activate()
            } else {
                streamAdapter.setQuickNavigation(false)
                locationTracker.deactivate()
            }
        }
    }

    /**
     * Stops location tracking while the activity is not in front; onResume restarts it for
     * distance order.
     */
    override fun onPause() {
        locationTracker.deactivate()
        super.onPause()
    }

    /**
     * Rebuilds the contextual menu on every invalidate. The title shows the checked count, zero
     * checked rows end the mode, and navigate is removed when more than one row is checked.
     */
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        menu!!.clear()

        val checkedCount = adapter.checkedCount
        mode!!.title = resources.getQuantityString(
                R.plurals.selected_message, checkedCount, checkedCount)

        if (checkedCount == 0) {
            mode.finish()
        } else {
            menuInflater.inflate(R.menu.view_stream_context, menu)

            if (checkedCount > 1) {
                menu.removeItem(R.id.navigate)
            }
        }

        return super.onPrepareActionMode(mode, menu)
    }

    /**
     * Volume keys control the notification stream here. The slice is loaded from the intent the
     * first time and reloaded afterwards; unavailable data goes to streamWatcher.check().
     */
    override fun onResume() {
        volumeControlStream = AudioManager.STREAM_NOTIFICATION
        if (sortOrder.toAscending() == NodeOrder.DISTANCE) {
            locationTracker.activate()
        }
        try {
            if (slice == null) {
                updateSlice(loadSliceFromIntent())
            } else {
                reloadSlice()
            }
        } catch (e: DataUnavailableException) {
            streamWatcher.check()
        }
        super.onResume()
    }

    /**
     * Saves what onCreate restores; searchQuery and needsRequery are not saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelableArrayList(CARDS_KEY, cards)
        outState.putSerializable(ORDER_KEY, sortOrder)
        outState.putParcelable(CURRENT_LOCATION_KEY, currentLocation)
        outState.putInt(LAST_CARD_ID_KEY, nextCardId)
        super.onSaveInstanceState(outState)
    }

    /**
     * Called by the long-press listener with an adapter index. Outside action mode it checks the
     * row and starts the mode; returning true consumes the long press.
     */
    fun onMenuItemSelected(position: Int): Boolean {
        runUnless(whenActionMode { _ -> }) {
            setSelectItem(position)
        }
        return true
    }

    /**
     * The row is checked before the mode starts, so the first prepare callback sees a count of one
     * and does not end the mode.
     */
    private fun setSelectItem(position: Int) {
        adapter.setChecked(position, true)
        startToolbarActionMode()
    }
}
