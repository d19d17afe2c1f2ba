/*
 * Lets the user view and edit one waypoint node, whose uri comes from the launching intent. The
 * node is loaded in onResume and shown on four tabbed pager pages; each page gets the node's uri
 * as its argument. The menu and view actions are registered with a PermissionBinder when the
 * activity is built, and they act on whichever node is loaded when they run. GPS changes feed the
 * quick navigation view while the activity is resumed. onPause writes changes back: it removes the
 * node if delete was chosen, or saves it if it is dirty.
 */
package com.dranoria.waypoints

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.transition.Slide
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.dranoria.CompassActivity
import com.dranoria.DataKeys
import com.dranoria.DatastoreManager
import com.dranoria.FragmentArguments
import com.dranoria.DranoRia
import com.dranoria.MarkedElements
import com.dranoria.R
import com.dranoria.format.TextViewOutput
import com.dranoria.format.appendAltitude
import com.dranoria.format.appendLocation
import com.dranoria.io.ExportActivity
import com.dranoria.routes.GeocoderFactory
import com.dranoria.routes.GoogleApi
import com.dranoria.util.ActionHost
import com.dranoria.util.PermissionBinder
import com.fenbeno.map.viewer.NodeMapFragment
import com.fenbeno.map.viewer.ViewMapActivityIntentFactory
import com.fenbeno.model.DomainModel.Node
import com.fenbeno.model.MessageSupport
import com.fenbeno.model.StreamObserver
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.withDataOrNotifyActivity
import com.lanlenex.ninja.ChangeWatcher
import com.lanlenex.ninja.GpsInfo
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.Orientation
import com.lanlenex.util.Toasts
import app.binding.EditNodeBinding
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditNodeActivity : CompassActivity(), ActionHost {

    /**
     * One tab: the string resource for its title and the fragment class to create for it.
     */
    private class PageEntry(val titleRes: Int, val fragmentType: Class<out Fragment>)

    private inner class PageAdapter
        : FragmentStateAdapter(supportFragmentManager, lifecycle) {

        // The order of addPage calls sets both the tab order and the fragment positions.
        private val pages = mutableListOf<PageEntry>()

        override fun getItemCount(): Int = pages.size

        override fun createFragment(position: Int): Fragment {
            val entry = pages[position]
            // The uri is read when the page is created, so a null node yields fragments with a
            // null uri. Pages are created in the first layout, after onResume loaded the node.
            val uri = node?.uri
            return FragmentArguments.instantiate(this@EditNodeActivity, entry.fragmentType, uri)
        }

        // Pages must be added before the adapter is given to the pager, because getItemCount reads
        // this list.
        fun addPage(titleRes: Int, fragmentType: Class<out Fragment>) {
            pages += PageEntry(titleRes, fragmentType)
        }

        fun getPageTitle(position: Int): CharSequence {
            return getText(pages[position].titleRes)
        }

    }

    private lateinit var viewBinding: EditNodeBinding
    private lateinit var pageAdapter: PageAdapter
    /**
     * Null when the intent gives no loadable node; the actions and display helpers then do
     * nothing.
     */
    var node: Node? = null
        private set

    /**
     * Set only by the delete action, so that onPause removes the node instead of saving it.
     */
    private var removed = false

    /**
     * Holds the action bindings; each ActionHost method below forwards to it.
     */
    private val helper = PermissionBinder()

    private val locationSupplier = DataKeys.gps.toExpression()

    /**
     * While active, each GPS change moves the quick navigation view's current position to the new
     * fix.
     */
    private val locationTracker = ChangeWatcher(locationSupplier) { ex ->
        viewBinding.quicknav.setCurrentLocation(ex().location)
    }.makeAlwaysTrue()

    /**
     * Gives the route service that the target action starts.
     */
    private val targetSupplier = DataKeys.route.toExpression()

    init {

        // Any stream update that covers this node's uri, or something beneath it, refreshes the
        // title and position display; a node loaded later is picked up, since it is read on each
        // update.
        StreamObserver.observe(this) { update ->
            val node = this@EditNodeActivity.node
            if (node != null && update.coversRecursive(node.uri)) {
                try {
                    refreshViews()
                } catch (e: DataUnavailableException) {
                    DranoRia.showError(this@EditNodeActivity, e)
                }

            }
        }

        // The position and elevation actions both open the same location editor.
        runWithPermission(R.id.position) {
            showLocationEditor()
        }
        runWithPermission(R.id.elevation) {
            showLocationEditor()
        }
        runWithPermission(R.id.mark) {
            val node = this.node
            if (node != null) {
                MarkedElements.markItem(this, node)
            }
        }
        runWithPermission(R.id.export) {
            val node = this.node
            if (node != null) {
                val intent = ExportActivity.createIntentForMapItems(this, node)
                startActivity(intent)
            }
        }
        // Deletion is deferred. The flag makes onPause remove the node once finish has begun.
        runWithPermission(R.id.delete) {
            removed = true
            finish()
        }
        runWithPermission(R.id.show) {
            val node = this.node
            if (node != null) {
                val intent = ViewMapActivityIntentFactory(
                    this,
                    ViewMapActivityIntentFactory.MapType.DEFAULT
                )
                    .setTarget(node)
                    .newIntent(this)
                startActivity(intent)
            }
        }
        // Starts a route to this node's uri, then closes the editor.
        runWithPermission(R.id.target) {
            val node = this.node
            if (node != null) {
                targetSupplier().startRoute(node.uri)
                finish()
            }
        }
        // Shows the indeterminate progress until the geocoder callback runs. A non-null first
        // value becomes the node's name and the address text becomes its description. A failed
        // save is only reported, not shown.
        runWithPermission(R.id.geocode) {
            val node = this.node ?: return@runWithPermission
            setProgressBarIndeterminateVisibility(true)
            GeocoderFactory.create(this).lookupAddress(node) { alert, addressText ->
                if (alert != null) {
                    this.node!!.apply {
                        name = alert
                        description = addressText
                        try {
                            save()
                        } catch (e: DataUnavailableException) {
                            DranoRia.reportError(e)
                        }
                    }
                    // The overview page shows the new name before a pause could write its old
                    // fields back.
                    StreamObserver.flush()
                } else {
                    Toasts.show(this, getString(R.string.no_address_information_found))
                }
                // Hidden on both paths, so a lookup with no address still clears the progress.
                setProgressBarIndeterminateVisibility(false)
            }
        }
        // Runs in a coroutine tied to the activity lifecycle, so it is cancelled if the activity
        // is destroyed.
        runWithPermission(R.id.get_elevation) {
            lifecycleScope.launch {
                val activity = this@EditNodeActivity
                val node = activity.node ?: return@launch
                val elevations = GoogleApi.Elevations()
                elevations.addApiKey()
                try {
                    elevations.fillElevation(
                        activity, listOf(node)
                    )
                } catch (e: IOException) {
                    // A network failure is shown as a toast; the display is still refreshed
                    // afterwards.
                    Toasts.show(activity, e.localizedMessage)
                }
                withContext(Dispatchers.Main) {
                    updateNodeDisplay()
                }
            }
        }
        runWithPermission(R.id.home) { finish() }
    }

    /**
     * Only the quick navigation view follows the device orientation.
     */
    override fun applyOrientation(orientation: Orientation) {
        viewBinding.quicknav.setOrientation(orientation)
    }

    /**
     * The tab area slides in as the window's enter transition.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onImmersiveModeEnabled() {
        val slide = Slide()
        slide.addTarget(R.id.tabsWrapper)
        window.enterTransition = slide
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        helpResource = R.raw.edit_node
        // Window features must be requested before content is set, which happens in super.onCreate
        // and setContentView below.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS)
        super.onCreate(savedInstanceState)
        viewBinding = EditNodeBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        pageAdapter = PageAdapter()
        // Tab order is overview, properties, celestial, then map.
        pageAdapter.addPage(R.string.overview_title, NodeEditFragment::class.java)
        pageAdapter.addPage(R.string.properties_title, NodeDetailsFragment::class.java)
        pageAdapter.addPage(R.string.celestial_title, NodeInfoFragment::class.java)
        pageAdapter.addPage(R.string.map_title, NodeMapFragment::class.java)
        with(viewBinding.pager) {
            adapter = pageAdapter
            // The mediator calls this once per tab to set its title from the adapter.
            TabLayoutMediator(viewBinding.tabs, this) { tab, position ->
                setCurrentItem(tab.position, true)
                tab.setText(pageAdapter.getPageTitle(position))
            }.attach()
        }
        actionBar.setDisplayShowHomeEnabled(true)
        actionBar.setDisplayShowTitleEnabled(false)
        // On a fresh start the intent's data is marked read. On a restart the node is restored
        // from the saved uri.
        if (savedInstanceState == null) {
            try {
                val intent = intent
                MessageSupport.setRead(intent.data)
            } catch (e: DataUnavailableException) {
                DranoRia.showError(this, e)
            }

        } else {
            val uri = savedInstanceState.getParcelable<Uri>(WAYPOINT_KEY)
            if (uri != null) {
                try {
                    node = DatastoreManager.fromUri(uri, Node::class.java)
                } catch (e: DataUnavailableException) {
                    DranoRia.showError(this, e)
                }

            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.edit_node, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * setIntent makes this intent the one that loadNodeFromIntent and the next onResume read.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        loadNodeFromIntent()
        try {
            refreshViews()
        } catch (e: DataUnavailableException) {
            DranoRia.showError(this, e)
        }

    }

    /**
     * The up button closes the editor rather than navigating to a parent.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result: Boolean
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                result = true
            }
            else -> result = super.onOptionsItemSelected(item)
        }
        return result
    }

    override fun onPause() {
        super.onPause()

        // Stops GPS updates while paused; onResume starts them again.
        locationTracker.deactivate()
        // Store errors inside this block go to the activity's error handling instead of being
        // thrown from onPause.
        withDataOrNotifyActivity {
            node?.let { node ->
                if (removed) {
                    node.remove()
                } else if (node.isDirty) {
                    node.save()
                }
            }
        }
    }

    /**
     * Delete, show and target stay disabled while no node is loaded.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val hasWp = node != null

        val actions = arrayOf(R.id.delete, R.id.show, R.id.target)
        for (action in actions) {
            menu.findItem(action).isEnabled = hasWp
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        // The node is always reloaded from the intent here. This replaces any node restored from
        // the saved state in onCreate; the pages read it from this activity.
        loadNodeFromIntent()
        // The title refresh also fills the position fields and clears the dirty flag.
        withDataOrNotifyActivity {
            updateTitle()
        }
        // Started before super.onResume, so location updates are on for the whole resumed period.
        locationTracker.activate()
        super.onResume()
    }

    /**
     * Stores a null value when no node is loaded; onCreate then restores nothing.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val id = node?.uri
        outState.putParcelable(WAYPOINT_KEY, id)
    }

    private fun refreshViews() {
        // The pages follow the stream themselves; notifying the pager here rebinds its attached
        // page, which FragmentStateAdapter refuses ("Design assumption violated").
        updateTitle()
    }

    /**
     * On a store error the failure is reported and the node set to null, which later shows the
     * not-a-waypoint title.
     */
    private fun loadNodeFromIntent() {
        node = try {
            DatastoreManager.fromIntent(intent, Node::class.java)
        } catch (e: DataUnavailableException) {
            DranoRia.reportError(e)
            null
        }
    }

    /**
     * Writes the position and altitude into their text views and sets the node's location as the
     * quick navigation target.
     */
    private fun updateNodeDisplay() {
        val node = this.node
        if (node != null) {
            TextViewOutput(viewBinding.position).appendLocation(node.location, 5)
            TextViewOutput(viewBinding.elevation).appendAltitude(node.alt)
            viewBinding.quicknav.setTargetLocation(node.location)
        }
    }

    /**
     * With no node, only the position text is cleared; the elevation text keeps its last value.
     */
    private fun updateTitle() {
        val node = this.node
        if (node == null) {
            setTitle(R.string.not_a_waypoint)
            viewBinding.position.text = null
        } else {
            setTitle(R.string.edit_waypoint_title)
            // The loaded state is treated as saved from here on. Only later edits make onPause
            // write the node again.
            node.clearDirty()
            updateNodeDisplay()
        }
    }

    /**
     * After a location is confirmed, the node is updated, redrawn and saved at once, instead of
     * waiting for onPause.
     */
    private fun showLocationEditor() {
        node?.let { node ->
            EditLocationDialog.show(
                this,
                supportFragmentManager,
                node.location,
                R.string.edit_location_title
            ) { location ->
                node.setTo(location)
                updateNodeDisplay()
                withDataOrNotifyActivity {
                    node.save()
                }
            }
        }
    }

    override fun attach(activity: Activity) {
        helper.attach(activity)
    }

    override fun bindBinding(binding: ViewBinding) {
        helper.bindBinding(binding)
    }

    override fun bindActions(view: View) {
        helper.bindActions(view)
    }

    override fun hasPermission(entitlement: Int): Boolean {
        return helper.hasPermission(entitlement)
    }

    /**
     * A block registered here runs when its id's action fires and the binder grants the
     * entitlement.
     */
    override fun runWithPermission(entitlement: Int, block: () -> Unit) {
        return helper.runWithPermission(entitlement, block)
    }

    companion object {

        /**
         * Bundle key for the loaded node's uri across a restart.
         */
        private const val WAYPOINT_KEY = "waypoint"
    }
}
