/*
 * Shows stored streams in a list fed by a datastore cursor loader, with a header row for the
 * stream the current filter resolves to, live text search, and a multi-select action mode whose
 * menu actions work on the checked streams. Subclasses supply the filter through
 * createStreamFilter; only its id travels in the loader arguments, and onCreateLoader rebuilds it
 * from that id and combines it with the search text. The loaded cursor goes to StreamListAdapter2,
 * wrapped by a MultiModeAdapter that tracks checked rows. The header sits at list position 0, so
 * adapter indexes are list positions minus one, and checked indexes get +1 before being passed to
 * getStreamAt. Stream updates, data changes and onResume all end in reloadStreams, which restarts
 * the loader and rebuilds the header.
 */
package com.dranoria.streams

import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.util.Pair
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.dranoria.ActivityLifecycleTracker
import com.dranoria.BaseActivity2
import com.dranoria.DataKeys
import com.dranoria.DatastoreManager
import com.dranoria.DranoRia
import com.dranoria.Preferences
import com.dranoria.R
import com.dranoria.io.ExportActivity
import com.dranoria.util.ActivityLauncher
import com.dranoria.util.MultiModeAdapter
import com.dranoria.util.StoragePath
import com.dranoria.util.runUnless
import com.fenbeno.map.viewer.ViewMapActivityIntentFactory
import com.fenbeno.model.DomainModel
import com.fenbeno.model.StreamObserver
import com.fenbeno.model.StreamSupport
import com.lanlenex.datastore.DatastoreCursorLoader
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.withDataOrNotifyActivity
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.ActionIntents
import com.lanlenex.util.CharSequences
import com.lanlenex.util.Dialogs
import com.lanlenex.util.ObjectUtils
import com.lanlenex.util.GpsLog
import com.lanlenex.util.StopReason
import app.binding.StreamListActivityBinding

abstract class AbsStreamListActivity : BaseActivity2(), LoaderManager.LoaderCallbacks<Cursor>, ActivityLifecycleTracker.Listener {

    /**
     * Receives onResume and onPause; onLoadFinished asks it whether the activity is active before
     * swapping the empty view.
     */
    private val lifecycleTracker = ActivityLifecycleTracker(this)

    protected lateinit var binding: StreamListActivityBinding

    /**
     * Invoked as a function each time a recorder is needed, by suspendRecording, resumeSelection
     * and recordStream.
     */
    private val trackerProvider = DataKeys.track.toExpression()

    private lateinit var cursorAdapter: StreamListAdapter2

    /**
     * Wraps cursorAdapter and keeps checked positions as adapter indexes, which exclude the list
     * header.
     */
    private lateinit var multiModeAdapter: MultiModeAdapter

    /**
     * Registered during construction, as the activity result API requires. It is used only when
     * the stream view is opened for ACTION_PICK; its result becomes this activity's result, and
     * the activity then closes.
     */
    private val pickLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        setResult(it.resultCode, it.data)
        finish()
    }

    init {
        // Any stream update reloads the list and rebinds the header; the counter only numbers the
        // log lines.
        StreamObserver.observe(this) { update ->
            val uri = update.uri
            GpsLog.debug("Restarting loader, $uri:${loaderRestartCount++}")
            reloadStreams()
        }
        // Handlers that read stored data are wrapped in withDataOrNotifyActivity; delete adds the
        // guard itself inside its dialog.
        runWithPermission(R.id.export) {
            this@AbsStreamListActivity.withDataOrNotifyActivity {
                exportStreams()
            }
        }
        runWithPermission(R.id.delete) { deleteStreams() }
        runWithPermission(R.id.properties) {
            this@AbsStreamListActivity.withDataOrNotifyActivity {
                showPropertiesForSelection()
            }
        }
        runWithPermission(R.id.show_on_map) {
            this@AbsStreamListActivity.withDataOrNotifyActivity {
                showOnMapForSelection()
            }
        }
        runWithPermission(R.id.duplicate) {
            this@AbsStreamListActivity.withDataOrNotifyActivity {
                duplicateSelection()
            }
        }
        runWithPermission(R.id.pause) { suspendRecording() }
        runWithPermission(R.id.resume) {
            this@AbsStreamListActivity.withDataOrNotifyActivity {
                resumeSelection()
            }
        }
        runWithPermission(R.id.record) {
            this@AbsStreamListActivity.withDataOrNotifyActivity {
                recordStream()
            }
        }
        runWithPermission(R.id.add) { addElement() }
        // Every selection variant changes the checked set and then invalidates the action mode, so
        // onPrepareActionMode recomputes the title and menu for the new count.
        runWithPermission(R.id.select_all) {
            multiModeAdapter.selectAll()
            whenActionMode { actionMode ->
                actionMode.invalidate()
            }
        }
        runWithPermission(R.id.select_after) {
            multiModeAdapter.selectAfter()
            whenActionMode { actionMode ->
                actionMode.invalidate()
            }
        }
        runWithPermission(R.id.select_before) {
            multiModeAdapter.selectBefore()
            whenActionMode { actionMode ->
                actionMode.invalidate()
            }
        }
        runWithPermission(R.id.select_between) {
            multiModeAdapter.selectBetween()
            whenActionMode { actionMode ->
                actionMode.invalidate()
            }
        }
        runWithPermission(R.id.select_others) {
            multiModeAdapter.selectOthers()
            whenActionMode { actionMode ->
                actionMode.invalidate()
            }
        }
    }

    private var loaderRestartCount = 0

    private lateinit var header: LinearLayout

    /**
     * Uri of the stream shown in the header, set by bindHeader and null when the filter resolves
     * no stream; getStreamAt uses it for position 0.
     */
    private var selectedUri: Uri? = null

    /**
     * Current search text. Empty input is stored as null, and onCreateLoader reads the value only
     * when a loader is created.
     */
    private var filterText: String? = null

    protected abstract fun createStreamFilter(): StreamFilter

    /**
     * -1 means unset; onCreate reads the intent extra only while it is still -1, so a value
     * assigned earlier is kept.
     */
    protected var filterId = -1

    override fun onDataChanged(first: Boolean) {
        reloadStreams()
    }

    /**
     * Gets the current filter from restartLoader, restarts loader 0 with that filter's id, then
     * rebuilds the header under the data guard and invalidates the options menu so it is
     * recreated.
     */
    protected fun reloadStreams() {
        val filter = restartLoader()
        val args = Bundle()
        args.putInt(FILTER_KEY, filter.id)
        LoaderManager.getInstance(this)
            .restartLoader(0, args, this)
        withDataOrNotifyActivity {
            bindHeader(filter)
        }
        invalidateOptionsMenu()
    }

    /**
     * Builds a fresh filter on each call and passes only its id in the bundle. Every restart uses
     * loader id 0, so each new query replaces the previous one.
     */
    protected open fun restartLoader(): StreamFilter {
        val filter = createStreamFilter()
        val args = Bundle()
        args.putInt(FILTER_KEY, filter.id)
        LoaderManager.getInstance(this)
            .restartLoader(0, args, this)
        return filter
    }

    /**
     * Only the query is restarted here; the header is not rebound.
     */
    override fun onPreferenceChanged(prefs: Preferences, key: String) {
        restartLoader()
        super.onPreferenceChanged(prefs, key)
    }

    override fun showProgress() {
        binding.loading.run {
            visibility = View.VISIBLE
        }
        binding.add.visibility = View.GONE
        supportActionBar!!.show()
    }

    /**
     * A bundle is required: the non-null assertion throws without one, and every restart in this
     * class passes one. The filter is rebuilt from its id, and the search text is read now, so a
     * text change has effect only through another restart.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        args!!
        val table = DomainModel.Stream::class.java
        val filterId = args.getInt(FILTER_KEY)
        val filter = StreamFilter.fromId(filterId)
        val criteria = filter.buildQuery(filterText)
        return DatastoreCursorLoader(this, table, criteria)
    }

    /**
     * On an empty or null result while active, the add button is hidden and binding.empty replaces
     * the binding.add empty view set in onCreate. The cursor is passed on in every case, null
     * included.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        if (lifecycleTracker.isActive()) {
            if (data == null || data.count == 0) {
                binding.add.visibility = View.GONE
                binding.list.emptyView = binding.empty
            }
        }
        cursorAdapter.changeCursor(data)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        // Drops the adapter's cursor so no row is bound from data the loader is releasing.
        cursorAdapter.changeCursor(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        helpResource = R.raw.stream_list
        super.onCreate(savedInstanceState)

        binding = StreamListActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Starts without a cursor; rows appear once onLoadFinished delivers one.
        cursorAdapter = StreamListAdapter2.create(this, null)
        multiModeAdapter = MultiModeAdapter(cursorAdapter)

        // Added as a list header, so it occupies list position 0 and stream rows start at 1.
        // ListView header views need AbsListView.LayoutParams.
        header = LinearLayout(this).apply {
            id = R.id.canvas
            orientation = LinearLayout.VERTICAL
            layoutParams = AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT
            )
        }

        binding.list.run {
            addHeaderView(header)
            adapter = multiModeAdapter
            choiceMode = ListView.CHOICE_MODE_MULTIPLE
            // The position passed on is the list position, header included.
            onItemClickListener = AdapterView.OnItemClickListener { _, view, position, id ->
                handleStreamClick(view!!, position, id)
            }
            // Subtracting one turns the list position into the adapter index. Returning true
            // consumes the long press, so no click follows it.
            onItemLongClickListener = AdapterView.OnItemLongClickListener { _, _, position, _ ->
                // Only start a selection when no action mode is active yet
                runUnless(whenActionMode { }) {
                    multiModeAdapter.setItemChecked(position - 1, true)
                    startToolbarActionMode()
                    refreshMultiMode()
                }
                true
            }
            // Initial empty view; onLoadFinished swaps in binding.empty once a load comes back
            // empty.
            emptyView = binding.add
        }

        if (filterId == -1) {
            filterId = intent.getIntExtra(StreamListIntentFactory.INITAL_FILTER_ID, -1)
        }
    }

    /**
     * Puts the adapter into selection mode when the contextual bar starts.
     */
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        multiModeAdapter.startMode()
        return super.onCreateActionMode(mode, menu)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.stream_list, menu)
        val searchItem = menu.findItem(R.id.menu_search)
        if (searchItem != null) {
            val searchView = searchItem.actionView as SearchView
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Filtering already follows each keystroke, so submitting only consumes the event.
                override fun onQueryTextSubmit(query: String): Boolean {
                    return true
                }

                // Empty text is turned into null and compared with the stored value, so the loader
                // restarts only on a real change. Typing "a" and then clearing it gives two
                // restarts, while clearing an already empty field gives none.
                override fun onQueryTextChange(newText: String): Boolean {
                    val text = if (TextUtils.isEmpty(newText)) null else newText
                    if (!ObjectUtils.equal(text, filterText)) {
                        filterText = text
                        restartLoader()
                    }
                    return true
                }

            })
            searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    return true
                }

                // Closing the search clears the text and reloads the unfiltered query.
                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    filterText = null
                    restartLoader()
                    return true
                }

            })
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Leaves selection mode and redraws the header to match.
     */
    override fun onDestroyActionMode(mode: ActionMode?) {
        multiModeAdapter.endMode()
        refreshMultiMode()
        super.onDestroyActionMode(mode)
    }

    override fun onPause() {
        lifecycleTracker.onPause(this)
        super.onPause()
    }

    /**
     * The menu is rebuilt from the checked count each time the mode is invalidated. With 1
     * checked, both the single-item and the bulk menus are inflated; with 3, only the bulk menu is
     * inflated; with 0, the mode finishes.
     */
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        if (menu != null) {
            menu.clear()
            val count = multiModeAdapter.checkedCount()
            mode?.title = resources.getQuantityString(R.plurals.selected_message, count, count)

            when {
                count == 0 -> mode?.finish()
                count == 1 -> {
                    menuInflater.inflate(R.menu.stream_list_context_one, menu)
                    menuInflater.inflate(R.menu.stream_list_context_many, menu)
                }
                else -> menuInflater.inflate(R.menu.stream_list_context_many, menu)
            }
        }

        return super.onPrepareActionMode(mode, menu)
    }

    override fun onResume() {
        lifecycleTracker.onResume(this)
        // The list is reloaded only when ensureWritable returns true for the configured storage
        // path.
        if (StoragePath.fromPreferences().ensureWritable(this)) {
            reloadStreams()
        }
        super.onResume()
    }

    override fun onHideProgress() {
        binding.loading.run {
            visibility = View.GONE
        }
        supportActionBar!!.show()
    }

    private fun refreshMultiMode() {
        multiModeAdapter.updateHeader(header, -1)
    }

    /**
     * Takes a list position. Position 0 is looked up through selectedUri; any other position reads
     * adapter item position - 1, so list position 3 reads adapter item 2. A null result is logged
     * and returned to the caller.
     */
    private fun getStreamAt(position: Int): DomainModel.Stream? {
        val stream = if (position == 0) {
            // Position 0 is the list header that shows the stream selected by the filter.
            DatastoreManager.fromUri(selectedUri, DomainModel.Stream::class.java)
        } else {
            val item = multiModeAdapter.getItem(position - 1) as Cursor
            DatastoreManager.requireDatastore()
                .toEntity<DomainModel.Stream>(item)
        }
        if (stream == null) {
            GpsLog.warn("Returning null for position $position")
        }
        return stream
    }

    /**
     * Uses only the first checked index, adding 1 to turn it into a list position: adapter index 0
     * becomes list position 1, which reads adapter item 0 again.
     */
    private fun getCheckedStream(): DomainModel.Stream? {
        val checked = multiModeAdapter.checkedItemPositions
        val position = checked.first()
        return getStreamAt(position + 1)
    }

    /**
     * Converts every checked index to a list position; the non-null assertion throws if any of
     * them resolves to no stream.
     */
    private fun getCheckedUris(): List<Uri> {
        val checked = multiModeAdapter.checkedItemPositions.toList()
        return mutableListOf<Uri>().also {
            for (position in checked) {
                val stream = getStreamAt(position + 1)!!
                it.add(stream.getUri())
            }
        }
    }

    /**
     * Runs only while an action mode is active; the export screen receives the checked URIs and
     * the mode then closes.
     */
    private fun exportStreams() {
        whenActionMode { actionMode ->
            startActivity(ExportActivity.createIntentForUris(this@AbsStreamListActivity, getCheckedUris()))
            actionMode.finish()
        }
    }

    private fun deleteStreams() {
        whenActionMode { actionMode ->
            val checkedPositions = multiModeAdapter.checkedItemPositions.toList()
            Dialogs.show(this@AbsStreamListActivity) {
                setTitle(R.string.confirmation_text)
                // With one stream the confirmation names it; with more it shows only the count.
                if (checkedPositions.size == 1) {
                    this@AbsStreamListActivity.withDataOrNotifyActivity {
                        val position = checkedPositions[0]
                        val stream = getStreamAt(position + 1)!!
                        setMessage(
                            CharSequences.format(
                                this@AbsStreamListActivity,
                                R.string.delete_one_node_confirmation_message,
                                stream.getName()
                            )
                        )
                        setPositiveButton(R.string.delete_text) { _, _ ->
                            try {
                                // The stream is deleted and the list reloaded before the mode
                                // closes; a DataUnavailableException is shown as an error instead,
                                // and the mode stays open.
                                stream.delete()
                                reloadStreams()
                                actionMode.finish()
                            } catch (e: DataUnavailableException) {
                                DranoRia.showError(this@AbsStreamListActivity, e)
                            }
                        }
                    }
                } else {
                    setMessage(
                        CharSequences.format(
                            this@AbsStreamListActivity,
                            R.string.delete_many_nodes_confirmation_message,
                            checkedPositions.size
                        )
                    )
                    setPositiveButton(R.string.delete_text) { _, _ ->
                        this@AbsStreamListActivity.withDataOrNotifyActivity {
                            // Every copied position is deleted first; then the mode closes and the
                            // list reloads.
                            for (position in checkedPositions) {
                                val stream = getStreamAt(position + 1)!!
                                stream.delete()
                            }
                            actionMode.finish()
                            reloadStreams()
                        }
                    }
                }
            }
        }
    }

    private fun addElement() {
        // Opens the add screen whether or not any selection exists.
        val intent = ActionIntents.intentFor(this, AddElementActivity::class.java)
        startActivity(intent)
    }

    private fun showPropertiesForSelection() {
        // Shows properties for the first checked stream only, then closes the mode.
        whenActionMode { actionMode ->
            val stream = getCheckedStream()!!
            StreamPropertiesFragment.show(supportFragmentManager, stream)
            actionMode.finish()
        }
    }

    private fun showOnMapForSelection() {
        whenActionMode { actionMode ->
            val stream = getCheckedStream()

            val request = ViewMapActivityIntentFactory(
                this@AbsStreamListActivity,
                ViewMapActivityIntentFactory.MapType.DEFAULT
            )
                .setTarget(stream)
                .newIntent(this@AbsStreamListActivity)
            startActivity(request)
            actionMode.finish()
        }
    }

    private fun duplicateSelection() {
        whenActionMode { actionMode ->
            val stream = getCheckedStream()!!
            // Duplicates the first checked stream and closes the mode; no reload is triggered
            // here.
            stream.duplicate()
            actionMode.finish()
        }
    }

    private fun suspendRecording() {
        // Stops the recorder whatever is selected, then closes an action mode if one is open.
        trackerProvider().stop(StopReason.USER_INTERACTIVE)
        whenActionMode { actionMode ->
            actionMode.finish()
        }
    }

    private fun resumeSelection() {
        // Restarts recording on the first checked stream.
        val recorder = trackerProvider()
        val stream = getCheckedStream()!!
        recorder.start(stream)
        whenActionMode { actionMode ->
            actionMode.finish()
        }
    }

    private fun recordStream() {
        val database = DatastoreManager.requireDatastore()
        // A new track is created and saved before the recorder starts on it; this path does not
        // use the selection.
        val stream = StreamSupport.createTrack(database)
        stream.save()
        trackerProvider().start(stream)
    }

    /**
     * Clears the header and rebuilds it from the stream the filter resolves to. That stream is
     * bound with the list adapter into the filter's header layout, and its uri becomes
     * selectedUri; with no stream, the header stays empty and selectedUri becomes null. The layout
     * request lets the list measure the header's new height.
     */
    private fun bindHeader(filter: StreamFilter) {
        header.removeAllViews()
        val stream = filter.resolveStream()
        val uri = if (stream == null) {
            null
        } else {
            val layoutId = filter.headerRes
            val headerView = LayoutInflater.from(this)
                .inflate(layoutId, header, false)
            cursorAdapter.bindStream(stream, headerView.findViewById<View>(R.id.element)!!)
            header.addView(headerView)
            stream.getUri()
        }
        selectedUri = uri
        binding.list.requestLayout()
        refreshMultiMode()
    }

    private fun handleStreamClick(view: View, position: Int, id: Long) {
        // In an active action mode a click toggles the selection, otherwise it opens the stream
        runUnless(whenActionMode {
            multiModeAdapter.toggleItemChecked(position - 1)
            it.invalidate()
            refreshMultiMode()
        }) {
            withDataOrNotifyActivity {
                openStreamView(position, view)
            }
        }
    }

    /**
     * Takes the list position as is, so the header at position 0 opens the filter's stream.
     */
    private fun openStreamView(position: Int, view: View) {
        val stream = getStreamAt(position)
        val uri = stream!!.getUri()
        val intent = ActionIntents.intentFor(this, ViewStreamActivity::class.java).setData(uri)

        // When this activity was started to pick a stream, the view opens as a pick and its result
        // is forwarded through pickLauncher. Otherwise the icon and toolbar are shared with the
        // view in the transition.
        if (Intent.ACTION_PICK == this.intent.action) {
            intent.setAction(Intent.ACTION_PICK)
            pickLauncher.launch(intent)
        } else {
            with(ActivityLauncher) { startWithSharedElements(
                intent,
                Pair<View, String>(
                    view.findViewById(R.id.icon),
                    getString(R.string.marker_transition_name)
                ),
                Pair<View, String>(toolbar, getString(R.string.toolbar_transition_name))
            ) }
            overridePendingTransition(0, R.anim.slide_out_left)
        }
    }

    companion object {
        /**
         * Bundle key that carries the filter id from restartLoader and reloadStreams to
         * onCreateLoader.
         */
        private const val FILTER_KEY = "filter"
    }

}
