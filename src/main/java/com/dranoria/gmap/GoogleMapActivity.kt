/*
 * Shows stored streams, search hits, contacts and the own position as layers on a Google map, and
 * lets the user add or move waypoints. onCreate checks for Play services, inflates the binding and
 * requests the map asynchronously. When the map arrives, setUpMap stores it and initMap builds the
 * LayerRegistry, registers the layers, turns the launching intent into a camera update and applies
 * the saved MapSettings. Every camera move goes through moveCamera, which defers the move until
 * the MapView has a size. GPS fixes, route target changes, stream updates and game-loop frames
 * drive the marker and the camera, and onPause writes the camera and map options back to
 * preferences as JSON for the next initMap.
 */
package com.dranoria.gmap

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Point
import android.location.Address
import android.location.Location
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SearchView.OnQueryTextListener
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.CameraPosition.Builder
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.dranoria.BaseActivity2
import com.dranoria.DataKeys
import com.dranoria.DranoRia
import com.dranoria.Preferences
import com.dranoria.R
import com.dranoria.DatastoreManager
import com.dranoria.dashboard.ActivityPicker
import com.dranoria.dashboard.SelectValueFragment
import com.dranoria.lifecycle.BearingSampler
import com.dranoria.lifecycle.GameLoop
import com.dranoria.lifecycle.bindToLifecycle
import com.dranoria.streams.StreamFilter
import com.dranoria.streams.StreamNode
import com.dranoria.util.ContactPicker
import com.dranoria.util.PermissionChecker
import com.dranoria.util.Permissions
import com.dranoria.util.StoragePath
import com.fenbeno.map.viewer.UriResolver
import com.fenbeno.model.DomainModel
import com.fenbeno.model.DomainModel.Node
import com.fenbeno.model.MapSettings
import com.fenbeno.model.NodeSupport
import com.fenbeno.model.StockStreamDef
import com.fenbeno.model.StreamObserver
import com.fenbeno.model.UriProvider
import com.fenbeno.geo.Point3D
import com.fenbeno.geo.Rectangle
import com.fenbeno.util.SearchHelper
import com.lanlenex.codegen.preferencesFromActivity
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.withDataOrNotifyActivity
import com.lanlenex.gl.model.MercatorProjection
import com.lanlenex.gl.model.TileLayer
import com.lanlenex.jsonite.JsonElement
import com.lanlenex.ninja.ChangeWatcher
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.toExpression
import com.lanlenex.ninja.GpsInfo
import com.lanlenex.ninja.expr.Expression as ExpressionNode
import com.lanlenex.util.Announcement
import com.lanlenex.util.CharSequences
import com.lanlenex.util.GeoAddress
import com.lanlenex.util.GpsLog
import com.lanlenex.util.LocationUtils
import com.lanlenex.util.Orientation
import com.lanlenex.util.Toasts
import com.lanlenex.view.OrientationSensor
import com.lanlenex.view.bindToLifecycle
import app.binding.GmapBinding
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the frame callback for orientation samples and as the map's long-click listener. As
 * UriProvider it reports the URI of the view model's source stream.
 */
class GoogleMapActivity : BaseActivity2(), GameLoop.FrameCallback<Orientation>,
    GoogleMap.OnMapLongClickListener, UriProvider {

    /**
     * Holds the running search coroutine, so that a new search can cancel the one before it.
     */
    private var loadJob: Job? = null
    /**
     * Stays null when Play services are unavailable; menu and lifecycle methods check it before
     * touching views.
     */
    private var binding: GmapBinding? = null
    /**
     * Created in initMap. Until then GPS, stream and frame callbacks find it null and do nothing.
     */
    private var layerRegistry: LayerRegistry? = null
    /**
     * Set in setUpMap from the getMapAsync callback; null before that.
     */
    private var map: GoogleMap? = null
    /**
     * Captured in initMap; it decides which split-position preference onPause writes back.
     */
    private var landscape = false

    private fun goToMyLocation() {
        // Only requests location permission; the camera moves in onLocationPermission once it is
        // granted.
        locationPermission.checkAndRequest()
    }

    /**
     * Builds the smallest bounds that contain both locations, with 20 px padding, and animates
     * there. The zoom-leg menu item passes the own fix and the route target.
     */
    private fun zoomToBounds(a: Location, b: Location) {
        val builder = LatLngBounds.builder()
        val update = CameraUpdateFactory.newLatLngBounds(
            builder
                .include(a.toLatLng())
                .include(b.toLatLng())
                .build(), 20
        )
        moveCamera(update, true)
    }

    /**
     * A location from the "none" provider is ignored, so an empty fix never sends the camera
     * anywhere.
     */
    private fun moveCameraTo(location: Location, animate: Boolean) {
        if (!LocationUtils.isNoneProvider(location)) {
            val update = CameraUpdateFactory.newLatLng(location.toLatLng())
            moveCamera(update, animate)
        }
    }

    /**
     * An update built from bounds needs the view's size. Until the map view has a nonzero width
     * and height, the update is parked in a GlobalLayoutListener that applies it on the next
     * layout. Nothing happens while binding is null.
     */
    private fun moveCamera(update: CameraUpdate, animate: Boolean) {
        val binding= this.binding
        if (binding != null) {
            if (binding.mapView.width > 0 && binding.mapView.height > 0) {
                applyCameraUpdate(update, animate)
            } else {
                val l = GlobalLayoutListener(binding, this, update, animate)
                binding.mapView.viewTreeObserver.addOnGlobalLayoutListener(l)
            }
        }
    }

    /**
     * A cancelled pick does nothing. On RESULT_OK the contact's address is searched without the
     * visible-area restriction.
     */
    private fun onContactPicked(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            search(ContactPicker.resolve(this, result.data!!).address, false)
        }
    }

    /**
     * Geocodes the text and shows the hits, optionally restricted to the visible area.
     */
    private fun search(text: String, inBounds: Boolean) {
        // Only the latest search is kept in loadJob; the previous job is cancelled first.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            val helper = SearchHelper(this@GoogleMapActivity, text, text)
            if (inBounds) {
                // getBounds reads the visible region on the main thread. Its corners become a
                // Rectangle in the order north, east, south, west.
                val bounds = getBounds()
                val northeast = bounds.northeast
                val southwest = bounds.southwest
                helper.useRegion(
                    Rectangle(
                        northeast.latitude.toFloat(),
                        northeast.longitude.toFloat(),
                        southwest.latitude.toFloat(),
                        southwest.longitude.toFloat()
                    )
                )
            }
            // A non-empty list is wrapped as GeoAddress entries under the search text, shown on
            // the search layer, and the camera is moved to that layer's update. An empty list only
            // shows a toast naming the term.
            helper.onResults = { _, list ->
                if (!list.isEmpty()) {
                    val addresses = list.map { GeoAddress(text, it) }
                    val update = showSearchResults(
                        addresses,
                        layerRegistry!!.getSearchLayer(this@GoogleMapActivity)
                    )
                    if (update != null) {
                        moveCamera(update, true)
                    }
                } else {
                    Toasts.show(this@GoogleMapActivity, getString(R.string.waypoint_no_hit_for_term, text))
                }
            }
            helper.search()
        }
    }

    private fun setMenuItemChecked(menu: Menu, id: Int, checked: Boolean) {
        val item = menu.findItem(id)
        item?.isChecked = checked
    }

    /**
     * Resets the mode to NORMAL, which drops any pending add or move, then shows the layer with
     * the new addresses. The camera update is read after setAddresses, so it reflects the new
     * list, and it may be null. The announcement names the single hit, or the count plus the first
     * name, for example 3 hits give "3" and list[0]'s name. list[0]!! relies on callers passing a
     * non-empty list: search checks isEmpty, and fromAddress passes exactly one entry.
     */
    private fun showSearchResults(list: List<GeoAddress?>, layer: MapLayer): CameraUpdate? {
        viewModelLazy.value.mode = Mode.NORMAL
        layer.setVisible(true)
        layer.setAddresses(list)
        val update = layer.cameraUpdate
        binding!!.mapView.invalidate()
        val announcement = Announcement.Builder(this)
        if (list.size == 1) {
            announcement.messageText(
                CharSequences.format(this, R.string.waypoint_map_address_1, list[0]!!.name)
            )
        } else {
            announcement.messageText(
                CharSequences.format(this, R.string.waypoint_map_address_more, list.size, list[0]!!.name)
            )
        }
        announcement.iconRes(R.drawable.ic_perm_contact_cal_24)
        announcement.show()
        return update
    }

    /**
     * Returns null for an empty fix, so callers keep their own fallback.
     */
    private fun locationUpdate(location: Location): CameraUpdate? {
        return if (LocationUtils.isNoneProvider(location)) null else CameraUpdateFactory.newLatLng(location.toLatLng())
    }

    /**
     * The stream's north-west and south-east corners form LatLngBounds with 20 px padding. With no
     * bounding box the user gets a toast and null, so the camera stays where it is.
     */
    private fun boundsUpdate(slice: StreamNode): CameraUpdate? {
        val boundingBox = slice.stream.boundingBox
        val update: CameraUpdate?
        if (boundingBox == null) {
            Toasts.show(this, "The bounding box is empty")
            update = null
        } else {
            val bounds = LatLngBounds.builder()
                .include(LatLng(boundingBox.north.toDouble(), boundingBox.west.toDouble()))
                .include(LatLng(boundingBox.south.toDouble(), boundingBox.east.toDouble()))
                .build()
            update = CameraUpdateFactory.newLatLngBounds(bounds, 20)
        }
        return update
    }

    /**
     * Stores the fix and moves the marker. While following (isAutoPan), the camera is re-centred
     * with animation on every valid fix.
     */
    private fun onLocationChanged(ex: Expression<GpsInfo>) {
        // lastLocation is stored before the registry check. addWaypoint and buildCameraPosition
        // therefore see the newest fix even before the map is ready.
        lastLocation = ex.invoke().location
        val location = lastLocation
        val layerRegistry = this.layerRegistry
        if (layerRegistry != null) {
            // initMap registers this URI with a PositionMarker, so the cast holds once the
            // registry exists.
            val myLocation = layerRegistry.getLayer(LayerRegistry.MY_LOCATION_URI) as PositionMarker
            myLocation.updateLocation(location)
            // Keep the camera on the current position while following
            if (getViewModel().isAutoPan && !LocationUtils.isNoneProvider(lastLocation)) {
                // buildCameraPosition keeps zoom and tilt and may place the target ahead of the
                // fix along its bearing.
                val update = CameraUpdateFactory.newCameraPosition(buildCameraPosition(map).build())
                moveCamera(update, true)
            }
        }
    }

    /**
     * Reloads every registered layer whose URI the update scope covers. A DataUnavailableException
     * is logged, and the loop goes on with the next URI.
     */
    private fun onStreamUpdate(update: StreamObserver.Scope) {
        val layerRegistry = this.layerRegistry
        if (layerRegistry != null) {
            for (uri in layerRegistry.layerUris) {
                if (update.covers(uri)) {
                    val layer = layerRegistry.getLayer(uri) as SliceLayer?
                    if (layer != null) {
                        try {
                            layer.refreshData()
                            binding!!.mapView.invalidate()
                        } catch (e: DataUnavailableException) {
                            GpsLog.errorWithTrace("Cannot reload stream", e)
                        }
                    }
                }
            }
        }
    }

    /**
     * Created in onCreate and deactivated in onDestroy.
     */
    private var targetWatcher: ChangeWatcher<ExpressionNode>? = null
    private var orientationSensor: OrientationSensor? = null
    /**
     * The result of checkAndRequest is delivered to onLocationPermission.
     */
    private val locationPermission: Permissions.Use =
        PermissionChecker.forActivity(this) {onLocationPermission(it)}
    private val preferencesLazy: Lazy<Preferences> = preferencesFromActivity()
    private val preferences: Preferences
        get() = preferencesLazy.value
    /**
     * The view model keeps source, mode, selectedNode and isAutoPan across recreation of the
     * activity.
     */
    private val viewModelLazy: Lazy<MapViewModel> = viewModels()
    /**
     * Starts as LocationUtils.createEmptyLocation() until the first GPS change arrives.
     */
    private var lastLocation: Location = LocationUtils.createEmptyLocation()
    /**
     * Registered while the activity is being constructed, because AndroidX requires result
     * launchers to be registered before the activity starts.
     */
    private val contactPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onContactPicked(it) }

    init {
        // Bound to the lifecycle; each change of the GPS data key calls onLocationChanged.
        ChangeWatcher(DataKeys.gps.toExpression()) { onLocationChanged(it) }.bindLifecycle(this)
    }

    /**
     * Does nothing while the map is still null; the animate flag chooses between animateCamera and
     * moveCamera.
     */
    private fun applyCameraUpdate(update: CameraUpdate, animate: Boolean) {
        val map = this.map
        if (map != null) {
            if (animate) {
                map.animateCamera(update)
            } else {
                map.moveCamera(update)
            }
        }
    }

    /**
     * Adds one layer for each stored stream. The query result is closed in finally even if
     * addStream throws, and a failure to close is only logged.
     */
    private fun addStreams(map: GoogleMap?) {
        val streams = DatastoreManager.requireDatastore().queryClass(StreamFilter.ALL.buildQuery(null), DomainModel.Stream::class.java)
        try {
            GpsLog.info("Adding " + streams.size() + " streams")
            for (stream in streams.all) {
                val slice = StreamNode.rootOf(stream)
                addStream(slice, map)
            }
        } finally {
            try {
                streams.close()
            } catch (e: IOException) {
                GpsLog.errorWithTrace("Failed to close", e)
            }
        }
    }

    private fun addLayer(uri: Uri, layer: MapLayer, map: GoogleMap?) {
        layerRegistry?.addLayer(uri, layer, map)
    }

    /**
     * Returns the existing layer when the URI is already registered, so repeated calls do not add
     * duplicates. uri!! requires the stream to have a URI.
     */
    private fun addStream(slice: StreamNode, map: GoogleMap?): SliceLayer {
        val uri = slice.stream.uri
        var layer = layerRegistry!!.getLayer(uri) as SliceLayer?
        if (layer == null) {
            layer = SliceLayer(this, slice)
            addLayer(uri!!, layer, map)
        }
        return layer
    }

    /**
     * Sets up the layers, the camera and the map options once the map is ready.
     */
    private fun initMap(bundle: Bundle?) {
        val binding = this.binding!!
        // After every layout the map's top padding is reset to the toolbar's bottom edge, which
        // keeps map controls and centring below the toolbar.
        binding.mapView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            map!!.setPadding(0, toolbar.bottom, 0, 0)
        }
        // The registry must exist before any addLayer call, because addLayer is a no-op while
        // layerRegistry is null.
        val layerRegistry = LayerRegistry(binding.mapView, map)
        this.layerRegistry = layerRegistry
        binding.overlay.setLayers(layerRegistry, getViewModel())
        addLayer(LayerRegistry.SEARCH_URI, SearchLayer(this), map)
        addLayer(LayerRegistry.CONTACTS_URI, ContactsLayer(this), map)
        addLayer(LayerRegistry.TRAFFIC_URI, TrafficLayer(), map)
        addLayer(LayerRegistry.SATELLITE_URI, SatelliteLayer(), map)
        // The position marker is seeded with the GPS fix available at this moment;
        // onLocationChanged moves it later.
        val location = DataKeys.gps.toExpression().invoke().location
        addLayer(LayerRegistry.MY_LOCATION_URI, PositionMarker(location.latitude, location.longitude), map)
        landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        binding.splitView.splitPosition =
            if (landscape) preferences.mapSplitPositionLandscape else preferences.mapSplitPositionDefault
        binding.mapView.isEnabled = true
        binding.mapView.isClickable = true
        // Redraws the overlay on every camera move so its drawings follow the map.
        map!!.setOnCameraMoveListener { binding.overlay.invalidate() }
        addStreams(map)
        addLayer(LayerRegistry.RUNNING_ROUTE_URI, RunningRouteFeature(this), map)
        addLayer(LayerRegistry.SCALE_URI, ScaleBarLayer(this), map)
        // Maps each kind of launching intent to a camera update. An address becomes a single
        // search hit. A node makes its stream the source and centres on the node. A stream becomes
        // the source and the map fits its bounding box. A null URI adds the waypoints stream and
        // returns null. A query returns null.
        val intentHandler = object : UriResolver<CameraUpdate?>() {
            override fun fromAddress(name: String, address: Address): CameraUpdate? {
                val list = listOf(GeoAddress(address.featureName, address))
                return showSearchResults(list, layerRegistry.getSearchLayer(this@GoogleMapActivity))
            }

            override fun onNullUri(): CameraUpdate? {
                val slice = StreamNode.rootOf(StockStreamDef.WAYPOINTS.getOrCreateStream(DatastoreManager.requireDatastore()))
                addStream(slice!!, map)
                return null
            }

            override fun fromNode(stream: DomainModel.Stream, node: DomainModel.Node): CameraUpdate? {
                return try {
                    getViewModel().source = StreamNode.rootOf(stream)
                    addStream(getViewModel().source!!, map)
                    locationUpdate(node.location)
                } catch (e: DataUnavailableException) {
                    GpsLog.errorWithTrace("Cannot load stream", e)
                    null
                }
            }

            override fun fromQuery(query: String): CameraUpdate? {
                return null
            }

            override fun fromStream(slice: StreamNode): CameraUpdate? {
                getViewModel().source = slice
                return try {
                    addStream(slice, map)
                    boundsUpdate(slice)
                } catch (e: DataUnavailableException) {
                    GpsLog.errorWithTrace("Cannot load stream", e)
                    null
                }
            }
        }
        // On a first start with no source in the view model, the stock waypoints stream becomes
        // the source.
        if (getViewModel().source == null) {
            getViewModel().source = StreamNode.rootOf(StockStreamDef.WAYPOINTS.getOrCreateStream(DatastoreManager.requireDatastore()))
            addStream(getViewModel().source!!, map)
        }
        var update: CameraUpdate? = intentHandler.resolveIntent(intent)
        // The settings are parsed even on recreation, because map type, traffic, indoor, buildings
        // and compass below come from them.
        val json = JsonElement.parse(preferences.mapConfig)
        val settings = MapSettings.fromJson(json)
        // A non-null bundle means the activity was recreated. The MapView then restores its own
        // camera from the bundle, and isAutoPan stays as the view model holds it. An update from the
        // intent is still applied below.
        if (bundle == null) {
            if (update == null) {
                // Without an intent update, a missing saved config falls back to the current fix,
                // or to LatLng(0,0) at zoom 0 with no fix. A saved config restores its stored
                // camera.
                update = if (json.isNull()) {
                    val currentLocation = DataKeys.gps.toExpression().invoke().location
                    if (!LocationUtils.isNoneProvider(currentLocation)) {
                        locationUpdate(currentLocation)
                    } else {
                        CameraUpdateFactory.newLatLngZoom(LatLng(0.0, 0.0), 0.0f)
                    }
                } else {
                    settings.toCameraUpdate()
                }
            }
            getViewModel().isAutoPan = settings.isAutoPan
        }
        val googleMap = this.map!!
        val mapType = settings.mapType
        // GoogleMap.MAP_TYPE_NONE is 0, so a stored 0 leaves the current map type alone.
        if (mapType != 0) {
            googleMap.mapType = mapType
        }
        googleMap.isTrafficEnabled = settings.isTraffic
        googleMap.setIndoorEnabled(settings.isIndoor)
        googleMap.isBuildingsEnabled = settings.isBuildings
        googleMap.uiSettings.isCompassEnabled = settings.isCompass
        if (update != null) {
            // Applied without animation, so the map opens directly at the chosen view.
            moveCamera(update, false)
        }
        googleMap.setOnMapLongClickListener(this)
        // The built-in my-location layer is switched off when permission is granted; the own
        // position is drawn by the PositionMarker layer.
        if (PermissionChecker.isGranted(this)) {
            googleMap.isMyLocationEnabled = false
        }
        refreshOverlay()
    }

    /**
     * When granted, the camera animates to the fix through buildCameraPosition and following is
     * turned on. A denial leaves both the camera and isAutoPan unchanged.
     */
    private fun onLocationPermission(granted: Boolean) {
        if (granted) {
            val update = CameraUpdateFactory.newCameraPosition(buildCameraPosition(map).build())
            moveCamera(update, true)
            getViewModel().isAutoPan = true
        }
    }

    /**
     * Works in two steps. The first call outside ADDING and MOVING enters ADDING and shows a hint.
     * The next call uses the GPS fix: ADDING inserts, saves and geocodes a new node in the source,
     * and MOVING moves selectedNode. Without a fix only a toast is shown and the mode stays.
     * Otherwise the mode ends as NORMAL, even when source or selectedNode is null.
     */
    private fun addWaypoint() {
        val mode = getViewModel().mode
        if (mode != Mode.ADDING && mode != Mode.MOVING) {
            getViewModel().mode = Mode.ADDING
            Toast.makeText(this, R.string.map_add_toast, Toast.LENGTH_LONG).show()
        } else if (LocationUtils.isNoneProvider(lastLocation)) {
            Toasts.showFormatted(this, R.string.where_am_I)
        } else {
            if (mode == Mode.ADDING) {
                if (getViewModel().source != null) {
                    val node = NodeSupport.newNode(lastLocation)
                    getViewModel().source!!.insert(node)
                    node.save()
                    node.geocode()
                }
                refreshOverlay()
            } else if (mode == Mode.MOVING && getViewModel().selectedNode != null) {
                getViewModel().selectedNode!!.setTo(lastLocation)
                getViewModel().selectedNode!!.save()
                refreshOverlay()
            }
            getViewModel().mode = Mode.NORMAL
        }
    }

    /**
     * Feeds the compass azimuth into the BearingSampler that the game loop was created with.
     */
    private fun onDeviceOrientation(sensor: OrientationSensor) {
        orientationManager.updateBearing(sensor.orientation.azimuth, true)
    }

    /**
     * The map is stored before initMap runs, because initMap dereferences this.map.
     */
    private fun setUpMap(bundle: Bundle?, map: GoogleMap) {
        this.map = map
        withDataOrNotifyActivity { initMap(bundle) }
    }

    /**
     * When the route target changes, the camera animates to the target's location. A null target
     * is ignored, and a DataUnavailableException is logged.
     */
    private fun onTargetChanged(ex: Expression<ExpressionNode>) {
        try {
            val target = ex.invoke().target
            if (target != null) {
                moveCameraTo(target.location, true)
            }
        } catch (e: DataUnavailableException) {
            GpsLog.errorWithTrace("Target not found", e)
        }
    }

    /**
     * Long-press counterpart of addWaypoint, using the pressed point instead of the GPS fix.
     * ADDING inserts and saves a node, reloads all layers and returns to NORMAL, even when there
     * is no source. MOVING moves selectedNode there but leaves the mode as MOVING. Other modes
     * ignore the press.
     */
    private fun addWaypointAt(latLng: LatLng) {
        val mode = getViewModel().mode
        if (mode == Mode.ADDING) {
            val slice = getViewModel().source
            if (slice != null) {
                val node = NodeSupport.newNode(latLng.latitude, latLng.longitude)
                slice.insert(node)
                node.save()
                layerRegistry!!.loadLayers()
            }
            getViewModel().mode = Mode.NORMAL
        } else if (mode == Mode.MOVING && getViewModel().source != null && getViewModel().selectedNode != null) {
            getViewModel().selectedNode!!.setTo(LocationUtils.createLocation(latLng.latitude, latLng.longitude))
            getViewModel().selectedNode!!.save()
            refreshOverlay()
        }
    }

    /**
     * Runs inside withDataOrNotifyActivity from onResume. It rebinds the pinboard to the app
     * dashboard and clears any pending add or move mode.
     */
    private fun refreshAfterResume() {
        binding!!.pinboard.setDashboard(DranoRia.getInstance().dashboard)
        getViewModel().mode = Mode.NORMAL
        refreshOverlay()
    }

    /**
     * Turns the own position marker, using the GPS bearing when there is one and the compass otherwise.
     */
    override fun onFrame(orientation: Orientation?) {
        val layerRegistry = this.layerRegistry
        if (layerRegistry != null) {
            val myLocation = layerRegistry.getLayer(LayerRegistry.MY_LOCATION_URI) as PositionMarker
            // A GPS bearing takes priority. The compass azimuth, which orientation!! expects to be
            // present, is used only when the fix has no bearing.
            if (lastLocation.hasBearing()) {
                myLocation.setRotation(lastLocation.bearing)
            } else {
                // The declination is added to the compass azimuth before it turns the marker.
                orientation!!.addAzimuth(declinationSource.invoke())
                myLocation.setRotation(orientation.azimuth)
            }
            binding?.overlay?.invalidate()
        }
    }

    /**
     * Refresh the overlays.
     */
    fun refreshOverlay() {
       // Does nothing before initMap has created the registry.
       layerRegistry?.loadLayers()
    }

    /**
     * Show the waypoint editor modal dialog.
     *
     * @param node the waypoint to edit.
     */
    fun showWaypointEditor(node: Node?) {
        // The node is handed to the dialog through the shared view model, not through fragment
        // arguments.
        viewModelLazy.value.selectedNode = node
        val fragment = supportFragmentManager.fragmentFactory
            .instantiate(
                GoogleMapActivity::class.java.classLoader!!,
                WaypointDialogFragment::class.qualifiedName!!
            )
        supportFragmentManager
            .beginTransaction()
            .add(fragment, "selectWaypoint")
            .show(fragment)
            .commit()
    }

    /**
     * Get the source URI.
     *
     * @return the source URI.
     */
    override fun getUri(): Uri {
        // Throws when the view model has no source; initMap always sets one.
        return viewModelLazy.value.source!!.uri
    }

    /**
     * Switches to the main thread to read the projection, because GoogleMap objects must be used
     * on the main thread. Throws if the map is not ready.
     */
    suspend fun getBounds(): LatLngBounds {
        return withContext(Dispatchers.Main) {
            val map = this@GoogleMapActivity.map
            map!!.projection.visibleRegion.latLngBounds
        }
    }

    @Deprecated("This method has been deprecated in favor of using the Activity Result API\n      which brings increased type safety via an {@link ActivityResultContract} and the prebuilt\n      contracts for common intents available in\n      {@link androidx.activity.result.contract.ActivityResultContracts}, provides hooks for\n      testing, and allow receiving results in separate, testable classes independent from your\n      activity. Use\n      {@link #registerForActivityResult(ActivityResultContract, ActivityResultCallback)}\n      with the appropriate {@link ActivityResultContract} and handling the result in the\n      {@link ActivityResultCallback#onActivityResult(Object) callback}.")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // ActivityPicker gets the first chance at the result. REQUEST_CODE is the code given to
        // the Play services error dialog, so a return from that dialog finishes the activity.
        if (ActivityPicker.handleResult(requestCode, resultCode, data)) {
            // event was handled
        } else if (requestCode == REQUEST_CODE) {
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        helpResource = R.raw.map_view
        // The Maps SDK is initialised before super.onCreate and before any MapView is inflated.
        MapsInitializer.initialize(this)
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val googleApi = GoogleApiAvailability.getInstance()
        val code = googleApi.isGooglePlayServicesAvailable(this)
        // Without Play services only the error dialog is shown and binding stays null, which the
        // lifecycle methods below check for.
        if (code != ConnectionResult.SUCCESS) {
            GoogleApiAvailability.getInstance().showErrorDialogFragment(this, code, REQUEST_CODE)
        } else {
            val binding = GmapBinding.inflate(layoutInflater)
            setContentView(binding.root)
            bindEventListener(binding.pinboard)
            this.binding = binding
            setSupportActionBar(toolbar)

            // Watches the route expression; onDestroy deactivates the watcher.
            val targetWatcher = ChangeWatcher(targetSource, this::onTargetChanged)
            this.targetWatcher = targetWatcher
            targetWatcher.activate()
            orientationSensor = OrientationSensor(this, this::onDeviceOrientation).bindToLifecycle(this)
            // The MapView's own state is stored under STATE_KEY by onSaveInstanceState and handed
            // back to it here.
            val target = savedInstanceState?.getBundle(STATE_KEY)
            // The MapView requires its host to forward lifecycle calls; onCreate here pairs with
            // onResume, onPause, onDestroy and onLowMemory below.
            this.binding!!.mapView.onCreate(target)
            this.binding!!.mapView.getMapAsync { map: GoogleMap ->
                setUpMap(
                    savedInstanceState,
                    map
                )
            }
        }
    }

    /**
     * The menu is inflated only when the map layout exists. A submitted query is searched within
     * the visible area.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (binding != null) {
            menuInflater.inflate(R.menu.gmap, menu)
            val searchItem = menu.findItem(R.id.menu_search)
            if (searchItem != null) {
                val searchView =
                    searchItem.actionView as SearchView
                searchView.setOnQueryTextListener(object : OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String): Boolean {
                        search(query, true)
                        return true
                    }

                    override fun onQueryTextChange(newText: String): Boolean {
                        return false
                    }
                })
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        if (binding != null) {
            targetWatcher!!.deactivate()
            binding!!.mapView.onDestroy()
            binding!!.pinboard.destroy()
        }
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (binding != null) {
            binding!!.mapView.onLowMemory()
        }
    }

    /**
     * Each toggle reads the live map state, writes its inverse and mirrors the result into the
     * check mark. A DataUnavailableException shows an error and the method returns false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        try {
            when (item.itemId) {
                R.id.my_location -> {
                    goToMyLocation()
                    return true
                }
                R.id.add_waypoint -> {
                    addWaypoint()
                    return true
                }
                R.id.map_type_terrain -> {
                    map!!.mapType = GoogleMap.MAP_TYPE_TERRAIN
                    item.isChecked = true
                    return true
                }
                R.id.map_type_normal -> {
                    map!!.mapType = GoogleMap.MAP_TYPE_NORMAL
                    item.isChecked = true
                    return true
                }
                R.id.map_type_hybrid -> {
                    map!!.mapType = GoogleMap.MAP_TYPE_HYBRID
                    item.isChecked = true
                    return true
                }
                R.id.map_type_satellite -> {
                    map!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
                    item.isChecked = true
                    return true
                }
                R.id.map_view_traffic -> {
                    map!!.isTrafficEnabled = !map!!.isTrafficEnabled
                    item.isChecked = map!!.isTrafficEnabled
                    return true
                }
                R.id.map_view_indoor -> {
                    map!!.setIndoorEnabled(!map!!.isIndoorEnabled)
                    item.isChecked = map!!.isIndoorEnabled
                    return true
                }
                R.id.map_view_buildings -> {
                    map!!.isBuildingsEnabled = !map!!.isBuildingsEnabled
                    item.isChecked = map!!.isBuildingsEnabled
                    return true
                }
                R.id.map_view_compass -> {
                    val uiSettings = map!!.uiSettings
                    uiSettings.isCompassEnabled = !uiSettings.isCompassEnabled
                    item.isChecked = uiSettings.isCompassEnabled
                    return true
                }
                R.id.add -> {
                    val dialog =
                        Fragment.instantiate(
                            this,
                            SelectValueFragment::class.java.name
                        ) as SelectValueFragment
                    dialog.show(supportFragmentManager, "select")
                    return true
                }
                R.id.find_contact -> {
                    contactPickerLauncher.launch(ContactPicker.createIntent())
                    return true
                }
                // Without a fix nothing happens. With no route target the camera centres on the
                // fix; otherwise it fits both the fix and the target.
                R.id.zoom_leg -> {
                    val target = targetSource.value.target
                    if (!LocationUtils.isNoneProvider(lastLocation)) {
                        if (target == null) {
                            moveCameraTo(lastLocation, true)
                        } else {
                            zoomToBounds(lastLocation, target.location)
                        }
                    }
                    return true
                }
                R.id.stop -> {
                    targetSource.invoke().resume()
                    return true
                }
            }
            return super.onOptionsItemSelected(item)
        } catch (e: DataUnavailableException) {
            DranoRia.showError(this, e)
        }
        return false
    }

    /**
     * Save the state of the pinboard.
     */
    override fun onPause() {
        // The navigation drawer, when present, is closed before the activity pauses.
        drawerLayoutLazy?.closeDrawer(Gravity.LEFT)
        val binding = this.binding
        if (binding != null) {
            binding.pinboard.pause()
            binding.mapView.onPause()
            // The split position is stored per orientation, so landscape and portrait keep
            // separate positions.
            if (landscape) {
                preferences.mapSplitPositionLandscape = binding.splitView.splitPosition
            } else {
                preferences.mapSplitPositionDefault = binding.splitView.splitPosition
            }
            binding.pinboard.save()

            // Save the map view state in the preferences component.
            val map = this.map
            if (map != null) {
                // Settings are re-read from preferences, so fields that are not overwritten here
                // keep their stored values.
                val settings = MapSettings.fromJson(JsonElement.parse(preferences.mapConfig))
                val cameraPosition = map.cameraPosition
                val latLng = cameraPosition.target
                // The camera target becomes a Point3D of projected x and y plus a resolution
                // derived from zoom; toCameraUpdate reads it back through latLngToMercator and
                // resolutionToZoom.
                val m = MercatorProjection.mercatorToLatLng(
                    latLng.longitude.toFloat(),
                    latLng.latitude.toFloat()
                )
                settings.view = Point3D(m.xCoord, m.yCoord, TileLayer.zoomToResolution(cameraPosition.zoom))
                settings.tilt = cameraPosition.tilt.toDouble()
                settings.azimuth = cameraPosition.bearing.toDouble()
                settings.isTraffic = map.isTrafficEnabled
                settings.isIndoor = map.isIndoorEnabled
                settings.isBuildings = map.isBuildingsEnabled
                settings.isCompass = map.uiSettings.isCompassEnabled
                settings.mapType = map.mapType
                settings.isAutoPan = viewModelLazy.value.isAutoPan
                preferences.mapConfig = settings.toValue().toString()
                preferences.apply()
            }
        }
        super.onPause()
    }

    /**
     * Syncs the check marks with the live map state. A map type outside the four listed leaves
     * every type item unchecked.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val map = this.map
        if (binding != null && map != null) {
            setMenuItemChecked(menu, R.id.map_view_buildings, map.isBuildingsEnabled)
            setMenuItemChecked(menu, R.id.map_view_compass, map.uiSettings.isCompassEnabled)
            setMenuItemChecked(menu, R.id.map_view_indoor, map.isIndoorEnabled)
            setMenuItemChecked(menu, R.id.map_view_traffic, map.isTrafficEnabled)
            val idToCheck = when (map.mapType) {
                GoogleMap.MAP_TYPE_HYBRID -> R.id.map_type_hybrid
                GoogleMap.MAP_TYPE_NORMAL -> R.id.map_type_normal
                GoogleMap.MAP_TYPE_SATELLITE -> R.id.map_type_satellite
                GoogleMap.MAP_TYPE_TERRAIN -> R.id.map_type_terrain
                else -> 0
            }
            if (idToCheck != 0) {
                menu.findItem(idToCheck).isChecked = true
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        // Map resume, listener registration and the data refresh run only when storage is writable
        // and the map layout exists; super.onResume runs in every case.
        if (StoragePath.fromPreferences().ensureWritable(this) && binding?.mapView != null) {
            binding!!.mapView.onResume()
            volumeControlStream = AudioManager.STREAM_NOTIFICATION
            DranoRia.getInstance().registerListeners()
            withDataOrNotifyActivity { refreshAfterResume() }
            binding!!.pinboard.resume()
        }
        super.onResume()
    }

    /**
     * The MapView's state is nested under STATE_KEY. When binding is null an empty bundle is
     * stored.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val mapState = Bundle()
        binding?.mapView?.onSaveInstanceState(mapState)
        outState.putBundle(STATE_KEY, mapState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Keeps the current zoom and tilt. With no fix, target and bearing also stay unchanged. With a
     * fix that has a bearing and a tilt above 30°, it measures the ground distance from the screen
     * centre to a point 80% down the view and moves the target that far ahead of the fix along the
     * bearing. The map then faces that bearing, so the fix sits roughly at that lower point. For
     * example, a 1080x1920 view samples the point (540, 1536). Otherwise the target is the fix
     * itself and the bearing is kept.
     */
    fun buildCameraPosition(map: GoogleMap?): Builder {
        val builder = CameraPosition.builder()
        val cameraPosition = map!!.cameraPosition
        builder.zoom(cameraPosition.zoom)
        builder.tilt(cameraPosition.tilt)
        if (LocationUtils.isNoneProvider(lastLocation)) {
            builder.target(cameraPosition.target)
            builder.bearing(cameraPosition.bearing)
        } else {
            // Forward vector according to position and bearing:
            if (lastLocation.hasBearing() && cameraPosition.tilt > 30.0f) {
                val bearing = lastLocation.bearing
                val projection = map.projection
                val p =
                    Point(binding!!.mapView.width / 2, binding!!.mapView.height * 8 / 10)
                val forwardPos = projection.fromScreenLocation(p)
                val centerPos = cameraPosition.target
                val dist = FloatArray(1)
                Location.distanceBetween(
                    forwardPos.latitude,
                    forwardPos.longitude,
                    centerPos.latitude,
                    centerPos.longitude,
                    dist
                )
                val front =
                    LocationUtils.offsetLocation(lastLocation, bearing, dist[0])
                builder.target(LatLng(front.latitude, front.longitude))
                builder.bearing(bearing)
            } else {
                builder.target(lastLocation.toLatLng())
                builder.bearing(cameraPosition.bearing)
            }
        }
        return builder
    }

    /**
     * The route expression; onTargetChanged, zoom_leg and stop read it.
     */
    private val targetSource: Expression<ExpressionNode> = DataKeys.route.toExpression()
    private val declinationSource: Expression<Float> = DataKeys.declination.toExpression()
    private val orientationManager = BearingSampler()
    /**
     * Created with this activity as the frame callback and the BearingSampler as its source, and
     * bound to the lifecycle; it drives onFrame.
     */
    private val gameLoop: GameLoop<*> =
        GameLoop.create("GoogleMaps", this, orientationManager).bindToLifecycle(this)

    init {
        // Each stream change is passed to onStreamUpdate, which reloads the affected layers.
        StreamObserver.observe(this) { update -> onStreamUpdate(update) }
    }

    fun getLastLocation(): Location {
        return lastLocation
    }

    fun getViewModel(): MapViewModel {
        return viewModelLazy.value
    }

    fun getTargetSource(): Expression<ExpressionNode> {
        return targetSource
    }

    override fun onMapLongClick(pos: LatLng) {
        // The waypoint is added inside withDataOrNotifyActivity, like the other data-touching
        // entry points.
        withDataOrNotifyActivity { addWaypointAt(pos) }
    }

    /**
     * A one-shot listener that applies a deferred camera update on the next global layout.
     */
    private class GlobalLayoutListener internal constructor(
        private val binding: GmapBinding,
        private val googleMapActivity: GoogleMapActivity,
        private val update: CameraUpdate,
        private val animate: Boolean
    ) : OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            googleMapActivity.applyCameraUpdate(update, animate)
            // Removes itself after the first layout. Without this, every later layout would apply
            // the same camera update again.
            binding.mapView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }

    }

    companion object {
        /**
         * Bundle key for the MapView's nested state.
         */
        private const val STATE_KEY = "mapState"
        /**
         * Request code passed to the Play services error dialog and checked in onActivityResult.
         */
        private const val REQUEST_CODE = 5

        /**
         * Turns stored settings into a camera position. The view's x and y go through
         * latLngToMercator to a target, and its z goes through resolutionToZoom to a zoom; tilt
         * and azimuth become tilt and bearing.
         */
        private fun MapSettings.toCameraUpdate(): CameraUpdate {
            val center = this.view
            val zoom = TileLayer.resolutionToZoom(center.zCoord).toFloat()
            val geo = MercatorProjection.latLngToMercator(center)
            val builder = CameraPosition.builder()
            builder.target(LatLng(geo.lat.toDouble(), geo.lng.toDouble()))
            builder.zoom(zoom)
            builder.tilt(tilt.toFloat())
            builder.bearing(azimuth.toFloat())
            return CameraUpdateFactory.newCameraPosition(builder.build())
        }

        /**
         * Copies only latitude and longitude; altitude and bearing are dropped.
         */
        private fun Location.toLatLng(): LatLng {
            return LatLng(latitude, longitude)
        }
    }
}
