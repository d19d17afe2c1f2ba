/*
 * Displays a chart of one stream node chosen from a toolbar spinner, plotted against either time
 * or distance. The current node is held in slice, and the mode is held in viewMode, which is
 * persisted in preferences. Each reloadChart refreshes the spinner list and restarts loader 0.
 * onCreateLoader then builds a ChartLoader from the current slice and mode, and onLoadFinished
 * passes the result to the chart view. In onCreate, viewMode must be assigned before any reload,
 * because onCreateLoader reads it; slice comes from saved state first, and from intent data
 * otherwise.
 */
package com.dranoria.chart

import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.binding.ChartActivityBinding
import com.dranoria.BaseActivity2
import com.dranoria.DatastoreManager
import com.dranoria.DranoRia
import com.dranoria.GpsResources
import com.dranoria.Preferences
import com.dranoria.io.ExportActivity
import com.dranoria.streams.StreamListAdapter
import com.dranoria.streams.StreamNode
import com.dranoria.util.StoragePath
import com.fenbeno.map.viewer.ViewMapActivityIntentFactory
import com.lanlenex.codegen.preferencesFromActivity
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.util.GpsLog

/**
 * Shows the profile of slice
*/
class ChartActivity : BaseActivity2(), LoaderManager.LoaderCallbacks<ChartDrawable> {
    /**
     * Stays null until it is restored or resolved from the intent; while null, reloadChart does
     * nothing and the show and export menu items are disabled.
     */
    private var slice: StreamNode? = null

    /**
     * Read by onCreateLoader and onPrepareOptionsMenu, so it must be set in onCreate before either
     * can run.
     */
    private lateinit var viewMode: ViewMode

    private lateinit var navigationAdapter: StreamListAdapter

    private lateinit var binding: ChartActivityBinding

    private val preferences: Preferences by preferencesFromActivity()

    private fun exportSlice() {
        startActivity(ExportActivity.createIntentForMapItems(this, slice!!.stream))
    }

    private fun onNavigationItemSelected(position: Int, id: Long): Boolean {
        GpsLog.verbose("Selected navigation item $id at position $position")
        // The passed position is ignored; the slice is taken from the spinner's current selection.
        val item = binding.toolbarSpinner.selectedItemPosition

        // A reload failure is reported rather than thrown, and the callback still returns true.
        slice = navigationAdapter.getItem(item)
        try {
            reloadChart()
        } catch (e: DataUnavailableException) {
            DranoRia.reportError(e)
        }

        return true
    }

    private fun showMap() {
        val factory = ViewMapActivityIntentFactory(this, ViewMapActivityIntentFactory.MapType.DEFAULT)
        startActivity(factory.setTarget(slice!!.stream).newIntent(this))
    }

    private fun showDistance(item: MenuItem) {
        setViewMode(ViewMode.DISTANCE)
        item.isChecked = true
    }

    private fun showTime(item: MenuItem) {
        setViewMode(ViewMode.TIME)
        item.isChecked = true
    }

    @Throws(DataUnavailableException::class)
    private fun reloadChart() {
        if (slice != null) {
            // The spinner list is refreshed for the slice's stream before a new chart load starts.
            navigationAdapter.reloadWithAddRow(slice!!.stream)

            // restartLoader discards any existing loader with id 0, so a fresh ChartLoader picks
            // up the current slice and mode; for example, after switching to DISTANCE the new
            // loader gets DISTANCE.
            LoaderManager.getInstance(this).restartLoader(0, null, this)
        }
    }

    override fun onLoaderReset(loader: Loader<ChartDrawable>) {
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<ChartDrawable> {
        return ChartLoader(this, slice, viewMode)
    }

    override fun onLoadFinished(loader: Loader<ChartDrawable>, data: ChartDrawable?) {
        // A null result is passed through, and ChartView then draws its no-data text.
        binding.chart.setChart(data)
    }

    fun setViewMode(viewMode: ViewMode) {
        this.viewMode = viewMode
        // The stored value is the mode's code, such as "distance", which onCreate turns back into
        // a mode with findByCode.
        preferences.chartViewMode = viewMode.code
        preferences.apply()
        try {
            reloadChart()
        } catch (e: DataUnavailableException) {
            DranoRia.reportError(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        helpResource = GpsResources.Raw.chart_view
        super.onCreate(savedInstanceState)

        binding = ChartActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // If the stored code matches no mode, findByCode throws.
        viewMode = ViewMode.findByCode(preferences.chartViewMode)

        navigationAdapter = StreamListAdapter(this)
        binding.toolbarSpinner.adapter = navigationAdapter
        // Every spinner selection, including one made by setSelection below, replaces slice and
        // reloads the chart.
        binding.toolbarSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                onNavigationItemSelected(position, id)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        try {
            if (savedInstanceState != null) {
                // A slice saved in instance state takes priority over the intent's data URI.
                savedInstanceState.getParcelable<Uri>(SLICE_KEY)?.let { slice = StreamNode.fromUri(it) }
            }

            if (slice == null) {
                slice = DatastoreManager.fromUri(intent.data, StreamNode::class.java)
                if (slice != null) {
                    navigationAdapter.reloadWithAddRow(slice!!.stream)
                    // A negative position means the slice is not in the list, so the spinner
                    // selection is left unchanged.
                    val position = navigationAdapter.getPosition(slice)
                    if (position >= 0) {
                        binding.toolbarSpinner.setSelection(position)
                    }
                }
            } else {
                // A restored slice loads the chart directly and then selects its own spinner row.
                reloadChart()
                val position = navigationAdapter.getPosition(slice)
                if (position >= 0) {
                    binding.toolbarSpinner.setSelection(position)
                }
            }
        } catch (e: DataUnavailableException) {
            // Data errors during setup are reported instead of ending the activity.
            DranoRia.reportError(e)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(GpsResources.Menu2.alt_chart, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            (item.itemId == GpsResources.Id.viewTime) -> {
                showTime(item)
                true
            }
            (item.itemId == GpsResources.Id.viewDistance) -> {
                showDistance(item)
                true
            }
            (item.itemId == GpsResources.Id.show) -> {
                showMap()
                true
            }
            (item.itemId == GpsResources.Id.export) -> {
                exportSlice()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Disabling these items while slice is null keeps the slice!! calls in showMap and
        // exportSlice from being reached through the menu.
        menu.findItem(GpsResources.Id.show).isEnabled = slice != null
        menu.findItem(GpsResources.Id.export).isEnabled = slice != null

        // Ticks the menu item that matches the current mode, so the checked state follows the
        // persisted mode.
        when (viewMode) {
            ViewMode.TIME -> menu.findItem(GpsResources.Id.viewTime).isChecked = true
            ViewMode.DISTANCE -> menu.findItem(GpsResources.Id.viewDistance).isChecked = true
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // The chart reloads only when the storage path is writable; failures here are shown to the
        // user with showError, not sent to reportError.
        if (StoragePath.fromPreferences().ensureWritable(this)) {
            try {
                reloadChart()
            } catch (e: DataUnavailableException) {
                DranoRia.showError(this, e)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the node's URI is saved, and onCreate rebuilds the node from it with
        // StreamNode.fromUri; a null slice saves nothing.
        slice?.let { outState.putParcelable(SLICE_KEY, it.uri) }
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val SLICE_KEY = "slice"
    }
}
