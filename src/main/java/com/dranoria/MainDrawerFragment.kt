/*
 * Runs the app's navigation drawer as a fragment. It fills a list with stream filters and screen
 * shortcuts, adds a side bar header and a footer, and hooks a toolbar toggle to the host
 * activity's DrawerLayout each time the fragment starts. Recording starts only after a chain of
 * checks: onRecordClicked runs recordAction, whose success runs locationAction, then gpsAction,
 * then ensureTrackSaved, which gives the recorder a source. A ChangeWatcher on recordingState
 * keeps the cached recording flag and the record button in step. The list's scroll position is
 * packed into one Int, with the item index in the high 16 bits and the top offset in the low 16
 * bits. Item clicks pass it on, and onViewCreated reads it back from SCROLL_POS_EXTRA.
 */
package com.dranoria

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.app.Activity
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import androidx.viewbinding.ViewBinding
import app.binding.DrawerFooterBinding
import app.binding.DrawerSideBarBinding
import app.binding.MainDrawerContentBinding
import com.dranoria.compass.CompassActivityIntentFactory
import com.dranoria.dashboard.DashboardActivityIntentFactory
import com.dranoria.messages.MessageListIntentFactory
import com.dranoria.sky.SatelliteSkyActivityIntentFactory
import com.dranoria.streams.DrawerAdapter
import com.dranoria.streams.StreamNode
import com.dranoria.streams.StreamFilter
import com.dranoria.tags.TagListActivityIntentFactory
import com.dranoria.util.ActionHost
import com.dranoria.util.CameraActivityIntentFactory
import com.dranoria.util.GpsPermissionChecker
import com.dranoria.util.PermissionBinder
import com.dranoria.util.PermissionChecker
import com.dranoria.util.RecordPermissionChecker
import com.fenbeno.map.viewer.ViewMapActivityIntentFactory
import com.fenbeno.model.StreamSupport
import com.fenbeno.model.UriProvider
import com.lanlenex.datastore.withDataOrNotifyFragment
import com.lanlenex.ninja.ChangeWatcher
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.expr.TrackRecorder
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.StopReason
import android.content.Intent

/**
 * Abstracts the main drawer functionality into a reusable fragment.
 */
class MainDrawerFragment : Fragment(), AdapterView.OnItemClickListener, ActionHost {

    /**
     * the currently active toggle
     */
    private lateinit var toggle: ActionBarDrawerToggle

    /**
     * Adapter that populates the drawer list.
     */
    private lateinit var drawerAdapter: DrawerAdapter

    /**
     * The drawer that has this as its content.
     */
    private var drawerLayout: DrawerLayout? = null

    /**
     * Are we currently recording data?
     */
    private var recording = false

    // Layout contorl
    private lateinit var binding: MainDrawerContentBinding
    /**
     * Set in onViewCreated; updateRecordButton reads sidebarRecord from it, so that method needs
     * the view to exist.
     */
    private lateinit var sideBarBinding: DrawerSideBarBinding
    /**
     * Inflated in onViewCreated and, like the side bar, passed to the delegate through
     * bindBinding.
     */
    private lateinit var footerBinding: DrawerFooterBinding

    /**
     * Watcher responsible for permissions
     */
    private val delegate = PermissionBinder()

    /**
     * Open mode as defined by the openMode attribute, passed to the intent items.
     */
    private var openMode = true

    /**
     * Is the drawer enabled or disabled?
     */
    private var drawerEnabled = true

    /*
     * Permission requests that are chained before recording starts.
     */
    private val recordAction =
        RecordPermissionChecker.forFragment(this, ::onLocationToggled)

    /**
     * Second link of the chain: runs when the record check reports true, and on its own success
     * calls onGpsToggled.
     */
    private val locationAction =
        PermissionChecker.forFragment(this, ::onGpsToggled)

    /**
     * Last link: on success it calls onSaveRequested, which gives the recorder its source.
     */
    private val gpsAction =
        GpsPermissionChecker.forFragment(this, ::onSaveRequested)

    /**
     * Expression used to compute track/recording state.
     */
    private val recordingState = DataKeys.track.toExpression()

    /**
     * Runs at construction, before any view exists. The watcher is tied to this fragment's
     * lifecycle, and four side bar view ids are mapped to actions on the delegate.
     */
    init {
        ChangeWatcher(recordingState, ::onRecordingStateChanged).bindLifecycle(this)
        runWithPermission(GpsResources.Id.privacy_policy, ::openPrivacyPolicy)
        runWithPermission(GpsResources.Id.terms_of_service, ::openTermsOfService)
        runWithPermission(GpsResources.Id.sidebar_camera, ::openCameraPicker)
        runWithPermission(GpsResources.Id.sidebar_record, ::toggleRecording)
    }

    private fun openPrivacyPolicy() {
        BrowseResourceActivity.startForResource(requireContext(), GpsResources.Raw.privacy)
    }

    private fun openTermsOfService() {
        BrowseResourceActivity.startForResource(requireContext(), GpsResources.Raw.terms)
    }

    /**
     * Closes the drawer, then opens the camera screen with ACTION_PICK. If the host activity is a
     * UriProvider, its uri becomes the intent data; otherwise the intent has no data.
     */
    private fun openCameraPicker() {
        drawerLayout?.closeDrawer(GravityCompat.START)
        val cameraIntent = CameraActivityIntentFactory.newIntent(requireContext())
            .apply {
                action = Intent.ACTION_PICK
                (activity as? UriProvider)?.let {
                    data = it.uri
                }
            }
        startActivity(cameraIntent)
    }

    /**
     * Closes the drawer first, then reaches onRecordClicked only through withDataOrNotifyFragment.
     */
    private fun toggleRecording() {
        drawerLayout?.closeDrawer(GravityCompat.START)
        withDataOrNotifyFragment {
            onRecordClicked()
        }
    }


    /**
     * Callback invoked when the recorder expression changes.
     */
    private fun onRecordingStateChanged(ex: Expression<TrackRecorder>) {
        // Compares with the cached flag so the button is redrawn only when the state actually
        // flips.
        val nowRecording = ex().isRecording()
        if (recording != nowRecording) {
            recording = nowRecording
            updateRecordButton()
        }
    }

    /**
     * Only true continues to ensureTrackSaved; false ends the chain with no source set.
     */
    private fun onSaveRequested(newValue: Boolean) {
        if (newValue) {
            ensureTrackSaved()
        }
    }

    /**
     * Height of the system status bar, or 0 if it is not defined.
     */
    private val statusBarHeight: Int
        get() {
            val resources = resources
            // The platform dimen is looked up by name at runtime. getIdentifier returns 0 when it
            // is missing, so the height falls back to 0.
            val id = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0)
                resources.getDimensionPixelSize(id)
            else 0
        }

    /**
     * Stops recording if active, otherwise requests the permissions to start.
     */
    private fun onRecordClicked() {
        // While recording, a click stops with a user reason; otherwise it starts the permission
        // chain at its first check.
        if (recording) {
            recordingState().stop(StopReason.USER_INTERACTIVE)
        } else {
            recordAction.checkAndRequest()
        }
    }

    /**
     * Callback invoked when one the the permission checks is successfully
     * executed.
     */
    private fun onGpsToggled(newValue: Boolean) {
        // Runs when the location check reports its result; only true moves on to the GPS check.
        if (newValue) {
            gpsAction.checkAndRequest()
        }
    }

    /**
     * Callback invoked when one the the permission checks is successfully
     * executed.
     */
    private fun onLocationToggled(newValue: Boolean) {
        // Runs when the record check reports its result; only true moves on to the location check.
        if (newValue) {
            locationAction.checkAndRequest()
        }
    }

    private fun onToggleClicked(view: View) {
        // Toolbar navigation clicks open or close the drawer; nothing happens while drawerLayout
        // is null.
        toggleDrawer(drawerLayout)
    }

    /**
     * Clears the list and rebuilds it in a fixed order: a streams header with one element per
     * filter, then dashboards and map entries, the compass, and the utility entries. onResume
     * checks the first selectable item in this order.
     */
    private fun populateDrawer() {
        with(drawerAdapter) {
            clear()

            addHeaderItem(GpsResources.Strings.streams_name)
            for (filter in StreamFilter.getAll()) {
                addElementItem(filter)
            }

            addHeaderItem(GpsResources.Strings.dashboards_name)
            addIntentItem(
                DashboardActivityIntentFactory.INSTANCE,
                openMode,
                GpsResources.Drawable2.ic_gauge,
                GpsResources.Strings.standard_name
            )

            addIntentItem(
                ViewMapActivityIntentFactory(
                    requireActivity(),
                    ViewMapActivityIntentFactory.MapType.PORTABLE
                ),
                openMode,
                GpsResources.Drawable2.ic_map_24,
                GpsResources.Strings.portable_maps_title
            )
            // The Google map entry is left out only when the result is SERVICE_MISSING; any other
            // result, including ones short of SUCCESS, still adds it.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext()) != ConnectionResult.SERVICE_MISSING) {
                addIntentItem(
                    ViewMapActivityIntentFactory(
                        requireActivity(),
                        ViewMapActivityIntentFactory.MapType.GOOGLE
                    ),
                    openMode,
                    GpsResources.Drawable2.ic_map_24,
                    GpsResources.Strings.google_maps_title
                )

            }
            addIntentItem(
                CompassActivityIntentFactory.INSTANCE, openMode,
                GpsResources.Drawable2.ic_compass,
                GpsResources.Strings.compass_title
            )

            // This header is given 0 instead of a string id, and it starts the second group of
            // entries.
            addHeaderItem(0)
            addIntentItem(
                CameraActivityIntentFactory, openMode,
                GpsResources.Drawable2.ic_camera_alt_24,
                GpsResources.Strings.camera_title
            )

            addIntentItem(
                SatelliteSkyActivityIntentFactory.INSTANCE, openMode,
                GpsResources.Drawable2.ic_public_24,
                GpsResources.Strings.satellites_title
            )

            addIntentItem(
                MessageListIntentFactory, openMode,
                GpsResources.Drawable2.ic_email_24,
                GpsResources.Strings.messages_name
            )

            addIntentItem(
                TagListActivityIntentFactory.INSTANCE, openMode,
                GpsResources.Drawable2.ic_tag_24,
                GpsResources.Strings.list_tags_title
            )

            addIntentItem(
                PreferenceActitivityIntentFactory.INSTANCE, openMode,
                GpsResources.Drawable2.ic_settings_24,
                GpsResources.Strings.settings_title
            )

            addIntentItem(
                BrowseResourceActivityIntentFactory(), openMode,
                GpsResources.Drawable2.ic_help_24,
                GpsResources.Strings.help_title
            )
        }

    }

    /**
     * Sets the recorder's source to the slice of the current activity
     * or to a newly saved stream.
     */
    private fun ensureTrackSaved() {
        // With a UriProvider host, recording goes into the stream at that uri. Otherwise a new
        // stream is created in the datastore and saved before it becomes the recorder's source.
        val host = activity
        if (host is UriProvider) {
            recordingState().setSource(StreamNode.fromUri(host.uri))
        } else {
            val newStream = StreamSupport.newStream(DatastoreManager.requireDatastore())
            newStream.save()
            recordingState().setSource(newStream)
        }
    }

    /**
     * Update the button based on the recording and permission state.
     */
    private fun updateRecordButton() {
        // Shows the stop icon while recording and the record icon otherwise. The alert color is on
        // whenever PermissionChecker reports the permission as not granted.
        sideBarBinding.sidebarRecord.run {
            setImageResource(
                if (recording) GpsResources.Drawable2.ic_stop_24 else GpsResources.Drawable2.ic_record_24
            )
            setAlertColor(!PermissionChecker.isGranted(requireContext()))
        }
    }

    override fun onStart() {
        super.onStart()
        // Throws if the host is not an AppCompatActivity.
        val activity = requireActivity() as AppCompatActivity

        // The drawer is looked up in the activity's layout. If it is absent, drawerLayout stays
        // null and every drawer call in this class does nothing.
        val dl =
            activity.findViewById<View>(GpsResources.Id.drawerLayout) as? DrawerLayout
        if (dl != null) {
            val toolbar = activity.findViewById<View>(GpsResources.Id.toolbar) as Toolbar
            activity.supportActionBar?.run {
                setDisplayHomeAsUpEnabled(false)
                setDisplayShowTitleEnabled(false)
            }

            // A new toggle is built on each start. The previous one is removed as a listener
            // first, so old toggles do not keep receiving drawer events.
            val t = InvalidatingDrawerToggle(
                activity, dl, toolbar,
                GpsResources.Strings.drawer_open,
                GpsResources.Strings.drawer_close
            )
            t.setToolbarNavigationClickListener(::onToggleClicked)
            // On the first start, toggle is not yet initialized, so there is nothing to remove.
            if (::toggle.isInitialized) dl.removeDrawerListener(toggle)
            dl.addDrawerListener(t)
            toggle = t
        }
        drawerLayout = dl

        // Reapplies the lock state, because lockDrawer or unlockDrawer may have run before a
        // drawer layout existed.
        if (drawerEnabled) {
            unlockDrawer()
        } else {
            lockDrawer()
        }

        syncToggleState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is created and filled before the list gets its headers and the adapter.
        drawerAdapter = DrawerAdapter(activity)
        populateDrawer()
        val list = binding.list
        val inflater = LayoutInflater.from(activity)

        sideBarBinding = DrawerSideBarBinding.inflate(
            inflater, list, false
        ).also {
            bindBinding(it)
        }

        // With a translucent status bar, the list would start under it, so a spacer header as tall
        // as the status bar goes first.
        if (requireActivity().window.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS != 0) {
            val statusBar = inflater.inflate(
                GpsResources.Layout2.drawer_first_header,
                list, false
            )
            statusBar.minimumHeight = statusBarHeight
            list.addHeaderView(statusBar)
        }
        // The side bar header is added after any spacer, so it sits below the status bar.
        list.addHeaderView(sideBarBinding.root)

        footerBinding = DrawerFooterBinding.inflate(inflater, list, false).also {
            bindBinding(it)
        }
        list.addFooterView(footerBinding.root)

        list.adapter = drawerAdapter
        list.itemsCanFocus = true
        list.onItemClickListener = this

        // Unpacks the scroll value, for example 0x00030014 gives item 3 with its top at -20 px. A
        // missing extra gives 0, the top of the list.
        val extra = requireActivity().intent.getIntExtra(SCROLL_POS_EXTRA, 0)
        list.setSelectionFromTop(extra shr 16, -(extra and 0xFFFF))
    }


    override fun attach(activity: Activity) {
        delegate.attach(activity)
    }

    override fun bindBinding(binding: ViewBinding) {
        delegate.bindBinding(binding)
    }

    override fun hasPermission(id: Int): Boolean {
        return delegate.hasPermission(id)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MainDrawerContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Stores the flag so onStart can reapply it. With no drawer layout, only the flag changes, and
     * toggle is used only when a layout exists.
     */
    fun lockDrawer() {
        drawerEnabled = false
        drawerLayout?.run {
            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            toggle.isDrawerIndicatorEnabled = false
        }
    }

    /**
     * Same as lockDrawer: the flag is kept for onStart, and the layout and toggle are changed only
     * if a layout is present.
     */
    fun unlockDrawer() {
        drawerEnabled = true
        drawerLayout?.run {
            setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            toggle.isDrawerIndicatorEnabled = true
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The toggle is updated only when a drawer layout was found, the same condition under
        // which onStart creates it.
        drawerLayout?.let { toggle.onConfigurationChanged(newConfig) }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // Throws if the host activity is not a BaseActivity.
        val activity = activity as BaseActivity
        drawerLayout?.closeDrawers()

        // The first child's top is 0 or negative when scrolled. It is negated and masked to 16
        // bits, so index 3 with top -20 packs to (3 shl 16) or 20 = 196628.
        val vc = binding.list.getChildAt(0)
        val fvp = binding.list.firstVisiblePosition
        val topPadding = (-vc.top and 0xFFFF)
        val scrollPos = (fvp shl 16) or topPadding

        // Header and footer rows fall outside 0 until count after the header count is subtracted,
        // and clicks on them are ignored.
        val contentPos = position - binding.list.headerViewsCount
        if (contentPos >= 0 && contentPos < drawerAdapter.count) {
            val item = drawerAdapter.getItem(contentPos) as DrawerAdapter.DrawerItem
            item.select(activity, scrollPos)
        }
    }

    /**
     * Reads openMode from the XML attributes with the MainDrawerStyle default. -1 means the
     * attribute is missing and throws; 1 gives true, and any other value gives false. The typed
     * array is recycled even on the throw.
     */
    override fun onInflate(context: Context, attrs: AttributeSet, savedInstanceState: Bundle?) {
        val theme = context.theme
        val typedArray = theme.obtainStyledAttributes(
            attrs, com.dranoria.R.styleable.MainDrawerFragment, 0,
            GpsResources.Style2.MainDrawerStyle
        )
        try {
            openMode = typedArray.getInt(
                com.dranoria.R.styleable.MainDrawerFragment_openMode,
                -1
            ).run {
                when (this) {
                    -1 -> throw RuntimeException("openMode not defined in MainDrawerFragment")
                    else -> this == 1
                }
            }
        } finally {
            typedArray.recycle()
        }
        super.onInflate(context, attrs, savedInstanceState)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Forwards menu items to the toggle, so this needs onStart to have created it.
        return toggle.onOptionsItemSelected(item)
    }

    override fun runWithPermission(id: Int, block: () -> Unit) {
        delegate.runWithPermission(id, block)
    }

    override fun onPause() {
        super.onPause()
        // Closes the drawer so it does not stay open when the screen returns.
        drawerLayout?.closeDrawer(GravityCompat.START)
    }

    /**
     * Refreshed any cached data.
     */
    fun refreshDrawer() {
        // The adapter is refilled, and then notified so the list redraws.
        populateDrawer()
        drawerAdapter.notifyDataSetChanged()
    }

    /**
     * Sync the state of the drawer to the toggle state.
     */
    fun syncToggleState() {
        // Only runs when a drawer layout exists, because toggle is created only in that case.
        drawerLayout?.let { toggle.syncState() }
    }

    override fun onResume() {
        super.onResume()
        // Reads the recorder state directly on each resume instead of relying on the cached flag.
        recording = recordingState().isRecording()
        updateRecordButton()

        // Find a selectable item in the list and use it as default.
        for (i in 0 until drawerAdapter.count) {
            // Checks the first item whose canSelect returns true for this activity. The list index
            // is shifted by the header count.
            val item = drawerAdapter.getItem(i) as DrawerAdapter.DrawerItem
            if (item.canSelect(activity)) {
                binding.list.setItemChecked(i + binding.list.headerViewsCount, true)
                break
            }
        }
    }

    override fun bindActions(view: View) {
        delegate.bindActions(view)
    }

    private class InvalidatingDrawerToggle(
        private val host: AppCompatActivity,
        layout: DrawerLayout,
        toolbar: Toolbar,
        openRes: Int,
        closeRes: Int
    )
        : ActionBarDrawerToggle(
        host,
        layout,
        toolbar,
        openRes,
        closeRes
    ) {

        /**
         * Rebuilds the host's options menu each time the drawer opens.
         */
        override fun onDrawerOpened(drawerView: View) {
            super.onDrawerOpened(drawerView)
            host.invalidateOptionsMenu()
        }

        override fun onDrawerClosed(view: View) {
            super.onDrawerClosed(view)
            // Rebuilds the host's options menu again when the drawer closes.
            host.invalidateOptionsMenu()
        }
    }

    companion object {

        /**
         * Intent extra key for the packed scroll value built in onItemClick and read in
         * onViewCreated.
         */
        const val SCROLL_POS_EXTRA = "scrollPos"

        /**
         * Toggle the drawer
         */
        fun toggleDrawer(drawerLayout: DrawerLayout?) {
            // Flips the start drawer between open and closed, and does nothing for a null layout.
            drawerLayout?.run {
                if (isDrawerOpen(GravityCompat.START)) {
                    closeDrawer(GravityCompat.START)
                } else {
                    openDrawer(GravityCompat.START)
                }
            }
        }
    }
}
