/*
 * Displays a chart card for one stream node and keeps it in step with the chosen view mode. The
 * stream arrives through setValue, and the mode comes from preferences in onCreate or from the
 * options menu. Either change restarts loader 0, whose ChartLoader is built from the current
 * fields, and the finished drawable goes to the chart view. Clicking the card opens the chart
 * activity with the toolbar and chart animating across.
 */
package com.dranoria.tracks

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.binding.ChartCardBinding
import com.dranoria.Preferences
import com.dranoria.R
import com.dranoria.chart.ChartActivityIntentFactory
import com.dranoria.chart.ChartDrawable
import com.dranoria.chart.ChartLoader
import com.dranoria.chart.ViewMode
import com.dranoria.streams.StreamNode
import com.dranoria.util.ActivityLauncher
import com.dranoria.util.ValueSink
import com.lanlenex.codegen.preferencesFromFragment

class ChartFragment : Fragment(), ValueSink<StreamNode>, View.OnClickListener,
    LoaderManager.LoaderCallbacks<ChartDrawable> {

    private val preferences: Preferences by preferencesFromFragment()

    private lateinit var binding: ChartCardBinding
    private var stream: StreamNode? = null
    private var viewMode: ViewMode? = null

    /**
     * Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for the
     * distance/time menu.
     */
    init {
        setHasOptionsMenu(true)
    }

    /**
     * Reuses id 0, so each call discards the running load and onCreateLoader builds a fresh
     * ChartLoader from the current stream and view mode.
     */
    private fun restartLoader() {
        LoaderManager.getInstance(this).restartLoader(0, null, this)
    }

    /**
     * Persists the mode code with apply so that onCreate restores it next time, then reloads the
     * chart in the new mode.
     */
    fun setViewMode(mode: ViewMode) {
        viewMode = mode
        preferences.chartViewMode = mode.code
        preferences.apply()
        restartLoader()
    }

    override fun setValue(value: StreamNode?) {
        stream = value
        restartLoader()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the last mode; onCreateLoader dereferences viewMode with !!, so loads expect
        // this to have run.
        viewMode = ViewMode.findByCode(preferences.chartViewMode)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<ChartDrawable> {
        return ChartLoader(requireActivity(), stream, viewMode!!)
    }

    override fun onLoaderReset(loader: Loader<ChartDrawable>) {
    }

    override fun onLoadFinished(
        loader: Loader<ChartDrawable>,
        chart: ChartDrawable
    ) {
        // Requires the view to exist, since binding is only assigned in onCreateView.
        binding.chart.setChart(chart)
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.view_chart, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for the two mode items and defers anything else to the superclass.
        when {
            item.itemId == R.id.viewDistance -> setViewMode(ViewMode.DISTANCE)
            item.itemId == R.id.viewTime -> setViewMode(ViewMode.TIME)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        with(ChartCardBinding.inflate(inflater, container, false)) {
            binding = this
            // this@ChartFragment is needed because this inside with refers to the binding; the
            // whole card acts as the click target.
            root.setOnClickListener(this@ChartFragment)
            return root
        }
    }

    override fun onClick(v: View) {
        val intent: Intent = ChartActivityIntentFactory().newIntent(requireContext())
        // Toolbar and chart are shared elements of the transition to the chart activity
        with(ActivityLauncher) { requireActivity().startWithSharedElements(
                intent,
                Pair(
                    requireActivity().findViewById<View>(R.id.toolbar),
                    getString(R.string.toolbar_transition_name)
                ),
                Pair(binding.chart, getString(R.string.chart_transition_name))
        ) }
    }

}
