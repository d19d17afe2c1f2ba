/*
 * Base activity that shows one slice of a stream (a StreamNode) and keeps a navigation list of the
 * stream's categories in step with it. The current slice is the shared state: setSlice stores it,
 * reloads the navigation adapter only when the stream's style string changes, selects the matching
 * row in the marquee header and retints the toolbar icon, and switchSlice and reloadSlice both
 * pass through it. Subclasses supply startRefresh and onSliceSwitched and set the first slice
 * through restoreSlice. Until a slice is set, currentStream throws DataUnavailableException and
 * several members fail on their !! checks.
 */
package com.dranoria.streams

import android.database.DataSetObserver
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import com.dranoria.ActivityLifecycleTracker
import com.dranoria.CompassActivity
import com.dranoria.DatastoreManager
import com.dranoria.R.id as Id
import com.dranoria.R.layout as Layout
import com.dranoria.R.plurals as Plurals
import com.dranoria.R.string as Strings
import com.dranoria.io.ExportActivity
import androidx.core.content.ContextCompat
import com.dranoria.util.MarqueeHeader
import com.dranoria.util.MarqueeLayout
import com.dranoria.util.StoragePath
import com.fenbeno.model.DomainModel
import com.fenbeno.model.StreamObserver
import com.fenbeno.model.Style
import com.fenbeno.model.UriProvider
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.withDataOrNotifyActivity
import com.lanlenex.util.CharSequences
import com.lanlenex.util.Dialogs
import com.lanlenex.util.GpsLog
import com.lanlenex.util.ObjectUtils

/**
 * Base class for all activities that present some sort of individual stream.
 */
abstract class AbsStreamActivity : CompassActivity(), ActivityLifecycleTracker.Action, UriProvider {

    /**
     * Assigned in onCreate before super.onCreate, so it already exists when either setContentView
     * override runs initNavigation against it.
     */
    private lateinit var navigationAdapter: StreamListAdapter

    /**
     * These views are looked up on first use, so they must not be touched before the content view
     * is set; a missing id fails through !!.
     */
    private val marquee: MarqueeLayout by lazy { findViewById<MarqueeLayout>(Id.marquee)!! }

    private val marqueeHeader: MarqueeHeader by lazy { findViewById<MarqueeHeader>(Id.marqueeHeader)!! }

    private val sdCardBusy: View by lazy { findViewById<View>(Id.sdCardBusy)!! }

    private val sliceList: ListView by lazy { findViewById<ListView>(Id.sliceList)!! }

    /**
     * Started in onResume and stopped in onPause; its availability callbacks land in onAvailable
     * and onUnavailable below.
     */
    protected val streamWatcher = ActivityLifecycleTracker(this)

    private var currentSlice: StreamNode? = null

    /**
     * Last style string the adapter was reloaded for; setSlice compares against it to skip
     * reloading while the style stays the same.
     */
    private var currentStyle: String? = null

    /**
     * While true, refresh drops new requests; only setRefreshing changes it.
     */
    private var refreshing = false

    /**
     * Runs at construction, before onCreate, so these registrations only store callbacks and touch
     * no views.
     */
    init {
        // Register stream observers
        StreamObserver.observe(this) { update ->
            try {
                // Only updates covering the current stream's URI reload the slice; with no slice
                // set yet, every update is ignored.
                currentSlice?.let { slice ->
                    if (update.covers(slice.stream.uri)) {
                        reloadSlice()
                    }
                }
            }
            catch (e: DataUnavailableException) {
                // reloadSlice throws when the data store is unavailable; this is handed to the
                // watcher instead of escaping the observer.
                streamWatcher.reportUnavailable()
            }
        }

        // Register menu actions
        runWithPermission(Id.properties) {
            onPropertiesClicked()
        }
        runWithPermission(Id.add) {
            onAddClicked()
        }
        runWithPermission(Id.export) {
            onExport()
        }
        runWithPermission(Id.clear) {
            clearCategory()
        }
    }

    protected val slice: StreamNode?
        get() = currentSlice

    @get:Throws(DataUnavailableException::class)
    protected val stream: DomainModel.Stream
        get() = currentStream

    /**
     * Throws DataUnavailableException rather than NullPointerException when no slice is set;
     * stream above is only an alias for this.
     */
    @get:Throws(DataUnavailableException::class)
    protected val currentStream: DomainModel.Stream
        get() = (currentSlice ?: throw DataUnavailableException("Slice")).stream

    /**
     * Compares URIs, not node objects, so picking the row already shown returns false and reloads
     * nothing; requires a current slice.
     */
    fun switchSlice(newSlice: StreamNode): Boolean {
        if (!ObjectUtils.equal(currentSlice!!.uri, newSlice.uri)) {
            // Captured before setSlice overwrites currentSlice, so onSliceSwitched receives both
            // the new and the old node.
            val previous = currentSlice
            setSlice(newSlice)
            onSliceSwitched(currentSlice, previous)
            withDataOrNotifyActivity {
                refreshSliceView()
            }
            return true
        }
        return false
    }

    private fun refreshSliceView() {
        updateIcon(currentSlice!!)
    }

    fun clearCategory() {
        withDataOrNotifyActivity {
            showClearDialog()
        }
    }

    private fun postClearCategory(style: Style, category: String, stream: DomainModel.Stream) {
        // The delete runs inside StreamObserver.suppressUpdates, around the observer registered in
        // init.
        StreamObserver.suppressUpdates {
            clearCategory(style, category, stream)
        }
    }

    /**
     * Switches to the parent category first, so the current slice no longer points at the category
     * being deleted, then deletes it and rebuilds the navigation rows.
     */
    private fun clearCategory(style: Style, category: String, stream: DomainModel.Stream) {
        val node = StreamNode.nodeFor(stream, style.getParentId(category))
        switchSlice(node)
        stream.deleteCategory(category)
        navigationAdapter.reloadWithAddRow(stream)
    }

    private fun initNavigation() {
        // Any adapter change, including reloadWithAddRow, also refreshes the marquee header.
        navigationAdapter.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() {
                marqueeHeader.update(navigationAdapter)
            }
        })

        marqueeHeader.setOnClickListener { onHeaderClicked(it) }

        // Single choice keeps exactly one highlighted row, matching the single current slice.
        sliceList.choiceMode = ListView.CHOICE_MODE_SINGLE
        sliceList.adapter = navigationAdapter
        sliceList.setOnItemClickListener { parent, view, position, id ->
            onNavigationItemClick(parent, view, position, id)
        }
    }

    private fun onHeaderClicked(view: View) {
        marquee.toggle()
    }

    /**
     * Switches first, then collapses the marquee so the list closes after every tap, even when the
     * slice did not change.
     */
    private fun onNavigationItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        selectNavigationItem(position, id)
        marquee.collapse()
    }

    private fun refreshFromUi() {
        refresh()
    }

    protected abstract fun onSliceSwitched(current: StreamNode?, previous: StreamNode?)

    protected abstract fun startRefresh(): Boolean

    /**
     * This callback may arrive off the main thread; refresh touches views, so it is posted to the
     * UI thread.
     */
    override fun onChanged(downloading: Boolean) = runOnUiThread { refreshFromUi() }

    protected val isRefreshing: Boolean
        get() = refreshing

    protected fun setRefreshing(value: Boolean) {
        refreshing = value
    }

    /**
     * Null until a slice has been set.
     */
    override fun getUri(): Uri? = currentSlice?.uri

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate so the adapter exists for any setContentView call that
        // follows.
        navigationAdapter = StreamListAdapter(this, Layout.list_slices_element, Layout.list_slices_element)
        super.onCreate(savedInstanceState)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        initNavigation()
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        initNavigation()
    }

    override fun onPause() {
        streamWatcher.stop(this)
        super.onPause()
    }

    /**
     * Clear is enabled unless the current category is the root trash category or inherits from it;
     * with no slice the item is left as it was.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(Id.clear)?.let { item ->
            currentSlice?.let { slice ->
                val style = slice.stream.styleObj
                item.isEnabled = true
                if (style.inheritsFrom(slice.category, style.findRootCategory("type", "trash"))) {
                    // We are in a trash category. Disable 'clear' menu option.
                    item.isEnabled = false
                }
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        StoragePath.fromPreferences().ensureWritable(this)
        streamWatcher.start(this)
        super.onResume()
    }

    /**
     * Only the slice URI is saved; restoreSlice fetches the node again from it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        currentSlice?.let { slice ->
            outState.putParcelable(SLICE_KEY, slice.uri)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Three cases: the root gets a dialog with no confirm button, the trash or anything inheriting
     * from it is deleted outright, and any other category is moved to the trash before the view
     * moves to its parent.
     */
    private fun showClearDialog() {
        currentSlice?.let { slice ->
            val stream = slice.stream
            val style = stream.styleObj
            val category = slice.category
            val trash = style.findRootCategory("type", "trash")

            if (category === Style.ROOT_ID) {
                // The clear root dialog
                Dialogs.show(this) {
                    setTitle(Strings.clear_root_title)
                    setMessage(Strings.clear_root_text)
                }
            } else if (style.isOrInherits(trash, category)) {
                // The clear trash dialog
                Dialogs.show(this) {
                    setTitle(Strings.clear_trash_title)
                    // row.count both picks the plural form and fills the number, e.g. a count of 1
                    // selects the singular wording.
                    val row = slice.buildRow(this@AbsStreamActivity)
                    val message = CharSequences.format(
                            this@AbsStreamActivity,
                            Strings.clear_trash_text,
                            resources.getQuantityString(Plurals.elements_quantity, row.count, row.count)
                    )
                    setMessage(message)
                    setPositiveButton(Strings.clear_text) { _, _ ->
                        withDataOrNotifyActivity {
                            postClearCategory(style, category, stream)
                        }
                    }
                }
            } else {
                // The clear category dialog
                Dialogs.show(this) {
                    setTitle(Strings.clear_category_title)
                    val row = slice.buildRow(this@AbsStreamActivity)
                    val message = CharSequences.format(
                            this@AbsStreamActivity,
                            Strings.clear_category_text,
                            row.name,
                            resources.getQuantityString(Plurals.elements_quantity, row.count, row.count)
                    )
                    setMessage(message)
                    setPositiveButton(Strings.clear_text) { _, _ ->
                        withDataOrNotifyActivity {
                            // When category cleared, switch to parent
                            val parentId = style.getParentId(category)
                            currentSlice!!.stream.moveToTrash(category)
                            // Adapter rows are rebuilt before switching, so selectCategory can
                            // find the parent's row.
                            navigationAdapter.reloadWithAddRow(stream)
                            switchSlice(StreamNode.nodeFor(stream, parentId))
                            selectCategory(parentId)
                        }
                    }

                }
            }
        }
    }

    /**
     * Exports the whole stream by its URI, not just the current category.
     */
    open fun onExport() {
        currentSlice?.let { slice ->
            slice.stream?.let { stream ->
                startActivity(ExportActivity.createIntentForUris(this, listOf(stream.uri)))
            }
        }
    }

    /**
     * Requires a data URI on the intent; a URI that does not resolve to a StreamNode fails on !!.
     */
    protected open fun loadSliceFromIntent(): StreamNode {
        val uri = intent.data ?: throw NullPointerException("uri")
        val newSlice = DatastoreManager.fromUri<StreamNode>(uri, StreamNode::class.java)!!

        // The freshly loaded stream starts with its dirty flag cleared.
        newSlice.stream.clearDirty()

        GpsLog.debug("Start slice is " + newSlice.uri)

        return newSlice
    }

    /**
     * Needs a current slice; called before one is set it throws.
     */
    open fun onAddClicked() {
        AddElementActivity.launch(this, currentSlice!!)
    }

    open fun onPropertiesClicked() {
        currentSlice?.let { slice ->
            StreamPropertiesFragment.show(supportFragmentManager, slice.stream)
        }
    }

    /**
     * Linear scan that stops at the first row whose category matches; if none matches, the
     * selection is left unchanged.
     */
    private fun selectCategory(category: String?) {
        // Searching for category in adapter
        val adapter = navigationAdapter
        val count = adapter.count
        for (k in 0 until count) {
            val node = adapter.getItem(k) as StreamNode
            if (ObjectUtils.equal(node.category, category)) {
                // Found the position. Selecting it if need to
                if (marqueeHeader.getSelectedItemPosition() != k) {
                    marqueeHeader.selectItem(navigationAdapter, k)
                }
                break
            }
        }
    }

    private fun selectNavigationItem(position: Int, id: Long): Boolean {
        GpsLog.verbose("Selected navigation item $id at position $position")
        return switchSlice(navigationAdapter.getItem(position) as StreamNode)
    }

    private fun updateIcon(slice: StreamNode) {
        // mutate gives this icon its own drawable state, so the tint does not spread to other
        // users of the same resource.
        val drawable = ContextCompat.getDrawable(this, slice.buildRow(this).icon)?.mutate()

        // Tint the icon white
        drawable?.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP)

        setToolbarNavigationIcon(drawable)
    }

    override fun onAvailable() {
        sdCardBusy.visibility = View.GONE
        toolbar.visibility = View.VISIBLE
    }

    override fun onUnavailable() {
        sdCardBusy.visibility = View.VISIBLE
        toolbar.visibility = View.GONE
    }

    @Throws(DataUnavailableException::class)
    protected fun reloadSlice() {
        // Fetches the node again by URI so category and counts reflect the stored data; a null
        // result is rejected by setSlice.
        updateSlice(DatastoreManager.fromUri(currentSlice!!.uri, StreamNode::class.java))
    }

    @Throws(DataUnavailableException::class)
    protected fun updateSlice(slice: StreamNode?) {
        setSlice(slice)
        refresh()
    }

    /**
     * Every slice change passes through here, so the style check, header selection and icon update
     * always follow currentSlice.
     */
    protected fun setSlice(slice: StreamNode?) {
        if (slice == null) throw NullPointerException("slice")
        currentSlice = slice
        val currentStyle = slice.stream.style
        if (!ObjectUtils.equal(this.currentStyle, currentStyle)) {
            navigationAdapter.reloadWithAddRow(slice.stream)
            this.currentStyle = currentStyle
        }

        selectCategory(slice.category)
        updateIcon(slice)
    }

    @Throws(DataUnavailableException::class)
    protected fun restoreSlice(savedInstanceState: Bundle?) {
        // Saved state wins over the intent, so after recreation the user returns to the last slice
        // rather than the starting one.
        setSlice(if (savedInstanceState == null)
            loadSliceFromIntent()
        else
            DatastoreManager.fromUri(savedInstanceState.getParcelable(SLICE_KEY), StreamNode::class.java)
        )
        // Position is looked up by node, independent of the category match done in setSlice.
        val position = navigationAdapter.getPosition(currentSlice)
        if (marqueeHeader.getSelectedItemPosition() != position) {
            marqueeHeader.selectItem(navigationAdapter, position)
        }
    }

    /**
     * startRefresh's result becomes the flag: false means nothing was started, so the next call
     * tries again; true blocks further calls until setRefreshing(false).
     */
    fun refresh() {
        if (refreshing) {
            GpsLog.warn("Already refreshing, suppressing request")
        } else {
            setRefreshing(startRefresh())
        }
    }

    companion object {

        /**
         * Bundle key under which onSaveInstanceState stores the slice URI and restoreSlice reads
         * it.
         */
        private const val SLICE_KEY = "slice"
    }
}
