/*
 * Shows an interactive map Scene in binding.map and connects it to touch gestures, a dial menu, a
 * search view, GPS and route data, and stream change notifications. onCreate builds the scene
 * layers and reads the map config from preferences. SearchResolver then turns the launch intent
 * into an optional camera update. Saved state, the stored config or the current GPS fix supply the
 * camera when no update comes back. Gesture callbacks and menu actions move the camera through
 * CameraUpdate objects or change the focused ElementModel. focusOn shares that focus with
 * DialMenuAdapter, whose handler table decides which dial items are enabled. onPause writes the
 * splitter position, camera, auto-pan flag and map layers back to preferences and to the current
 * stream.
 */
package com.fenbeno.map.viewer

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.location.Address
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.transition.Slide
import android.transition.Transition
import android.transition.TransitionSet
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SoundEffectConstants
import android.view.View
import android.view.ViewConfiguration
import android.view.Window
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.lifecycleScope
import com.dranoria.BrowseResourceActivity
import com.dranoria.DataKeys
import com.dranoria.DatastoreManager
import com.dranoria.DeviceActivity
import com.dranoria.DialMenu
import com.dranoria.DranoRia
import com.dranoria.GpsResources
import com.dranoria.MarkedElements
import com.dranoria.PreferenceActivity
import com.dranoria.Preferences
import com.dranoria.lifecycle.DampedRenderer
import com.dranoria.lifecycle.LocationState
import com.dranoria.showHint
import com.dranoria.streams.StreamNode
import com.dranoria.util.JsonParcelable
import com.dranoria.util.ContactPicker
import com.dranoria.util.StoragePath
import com.fenbeno.model.DomainModel
import com.fenbeno.model.MapSettings
import com.fenbeno.model.StockStreamDef
import com.fenbeno.model.StreamObserver
import com.fenbeno.model.StreamSupport
import com.fenbeno.model.UriProvider
import com.fenbeno.geo.BoundingBox
import com.fenbeno.geo.Point
import com.fenbeno.geo.Position
import com.fenbeno.geo.Quadrangle
import com.fenbeno.util.SearchHelper
import com.lanlenex.codegen.preferencesFromActivity
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.withDataOrNotifyActivity
import com.lanlenex.gl.model.AddressPrimitive
import com.lanlenex.gl.model.CameraUpdate
import com.lanlenex.gl.model.CompassPrimitive
import com.lanlenex.gl.model.CursorRing
import com.lanlenex.gl.model.ElementModel
import com.lanlenex.gl.model.HitTester
import com.lanlenex.gl.model.MapLayerGroup
import com.lanlenex.gl.model.MercatorProjection
import com.lanlenex.gl.model.MyLocationNode
import com.lanlenex.gl.model.Primitive
import com.lanlenex.gl.model.PrimitiveCollection
import com.lanlenex.gl.model.ScaleBar
import com.lanlenex.gl.model.Scene
import com.lanlenex.gl.model.StreamPrimitive
import com.lanlenex.gl.model.StreamLayer
import com.lanlenex.gl.model.TextLabel
import com.lanlenex.gl.model.TextRenderer
import com.lanlenex.gl.model.TileLayer
import com.lanlenex.jsonite.JsonElement
import com.lanlenex.ninja.ChangeWatcher
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.GpsInfo
import com.lanlenex.ninja.SatelliteSummary
import com.lanlenex.ninja.expr.RouteSupport
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.ActionIntents
import com.lanlenex.util.Announcement
import com.lanlenex.util.LocationUtils
import com.lanlenex.util.GpsLog
import com.lanlenex.util.Toasts
import app.binding.ViewPmfBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Serves as its own gesture listener and as the map view's touch listener. As UriProvider it
 * reports the scene's current URI, which openSlice and SearchResolver set.
 */
open class ViewMapActivity : DeviceActivity(), TouchGestureDetector.GestureListener, View.OnTouchListener, UriProvider {

    /**
     * Read in onCreate and onResume; onPause writes the splitter position and map config back and
     * applies them.
     */
    private val preferences: Preferences by preferencesFromActivity()
    private lateinit var binding: ViewPmfBinding

    /**
     * Holds the search coroutine, so startSearch can cancel a running search before it launches
     * the next. Because the job runs in lifecycleScope, it also ends with the activity.
     */
    private var searchJob: Job? = null
    /**
     * Created at construction, before onCreate loads it under MAPS_URI. openSlice, SearchResolver
     * and the map selector reconfigure it, and onPause stores its JSON in the current stream's
     * style.
     */
    protected val mapList: MapLayerGroup = MapLayerGroup.create()
    /**
     * While true, onFrame recentres the camera on every location frame that has a fix.
     * centerOnLocation sets it. Dragging, zoom-all, zoom-to-leg with a destination, and a query
     * intent clear it. onPause persists it.
     */
    private var autoPan = false
    /**
     * Set by a long press and cleared in onGestureFinished. While it is set, onScroll drags the
     * cursor instead of panning the camera.
     */
    private var gestureActive = false
    private lateinit var gestures: TouchGestureDetector
    private lateinit var adapter: DialMenuAdapter
    protected lateinit var scene: Scene
    private lateinit var streams: StreamLayer
    private lateinit var cursors: CursorRing
    private lateinit var myLocation: MyLocationNode
    private lateinit var compass: CompassPrimitive
    private lateinit var messages: TextLabel
    /**
     * Default element created in onCreate. onStreamChanged returns focus to it when the focused
     * element handles a changed URI.
     */
    private var focusedTarget: ElementModel? = null
    /**
     * These expressions are called like functions to read their current value, for example
     * gpsInfoFlow().getLocation().
     */
    private val gpsInfoFlow = DataKeys.gps.toExpression<GpsInfo>()
    private val gpsStatusFlow = DataKeys.gpsStatus.toExpression<SatelliteSummary>()
    private val routeFlow = DataKeys.route.toExpression<RouteSupport>()
    /**
     * Drives the debug status line. onResume activates it only when the debug map preference is
     * on, and onPause deactivates it.
     */
    private val statusObserver = ChangeWatcher(gpsStatusFlow) { onGpsStatus(it) }.makeAlwaysTrue()
    /**
     * Both launchers are registered as field initializers because Android requires
     * registerForActivityResult to be called before the activity reaches STARTED.
     */
    private val selectMapLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onMapsSelected(result) }
    private val pickLocationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onPickResult(result) }
    /**
     * Captured in onCreate, so onPause saves the splitter position to the same orientation slot it
     * was read from.
     */
    private var splitLandscape: Boolean = false
    /**
     * Stays null until onCreateOptionsMenu runs. focusOn uses a safe call, so a focus change made
     * before the menu exists skips the aspect provider.
     */
    private var aspectView: AspectViewProvider? = null


    /**
     * Runs during construction, before onCreate. Route changes reach onRouteChanged through a
     * watcher bound to this activity's lifecycle, and stream changes reach onDataChanged.
     */
    init {
        ChangeWatcher(routeFlow) { onRouteChanged(it) }.bindLifecycle(this)
        StreamObserver.observe(this, StreamObserver.Listener { listener, update -> onDataChanged(listener, update) })
    }

    /**
     * Called for each location frame. It always moves the marker and compass to the new bearing
     * and location. The camera recentres only when auto-pan is on and the frame has a fix. Like
     * the menu zoom actions, this programmatic move uses level 3, while touch-driven moves use
     * level 1.
     */
    override fun onFrame(location: LocationState) {
        myLocation.updateBearing(location.bearing)
        myLocation.setLocation(location.location)
        if (autoPan && location.hasFix()) {
            scene.setLevel(3)
            scene.applyUpdate(CameraUpdate.ofPosition(myLocation.nodePoint))
        }
        compass.setHeading(location.bearing)
    }

    /**
     * Called after every drag pan. Clearing the flag stops the next onFrame from pulling the
     * camera back to the location marker.
     */
    private fun stopFollowing(position: Point) {
        autoPan = false
    }

    /**
     * Only RESULT_OK is handled. The contact's name goes in as the address argument and its postal
     * address as the query, so the hits are labelled with the name. The search has no bounds
     * restriction.
     */
    private fun onPickResult(it: ActivityResult) {
        if (it.resultCode == RESULT_OK) {
            val result = ContactPicker.resolve(this, it.data!!)
            startSearch(result.name, result.address, false)
        }
    }

    /**
     * Results come back through onResults to showSearchHits, labelled with address. The search
     * view passes its text as both address and query with restrictions on. The contact picker and
     * query intents pass restrictions off.
     */
    fun startSearch(address: String, query: String, restrictions: Boolean) {
        GpsLog.info("Map search for: $query")
        searchJob?.cancel()
        val search = SearchHelper(this, address, query)
        search.onResults = { _, result -> showSearchHits(result, address) }
        if (restrictions) {
            // With restrictions on, only the visible area is searched: the camera bounds are
            // converted to a Mercator quadrangle. The !! throws if the camera has no bounds yet.
            val bounds = scene.camera.bounds!!
            search.useBounds(MercatorProjection.toMercatorQuad(Quadrangle(bounds)))
        }
        searchJob = lifecycleScope.launch { search.search() }
    }

    /**
     * An empty or null result only shows a toast. Otherwise one shared layer under searchHitsUri
     * is created on first use and reused afterwards. Each hit's key is its hashCode under the
     * Search subpath. Focus returns to the map view in both cases.
     */
    private fun showSearchHits(data: List<Address>?, searchTerm: String) {
        if (!data.isNullOrEmpty()) {
            var hits = scene.findLayer(searchHitsUri) as PrimitiveCollection?
            if (hits == null) {
                hits = PrimitiveCollection(scene)
                scene.load(searchHitsUri, hits)
            }
            // Clearing first ensures only the latest search's hits stay visible.
            hits.clear()
            for (address in data) {
                val hit = AddressPrimitive(searchTerm, address)
                hits.put(Scene.localUriWithSubpath("Search", hit.hashCode().toString()), hit)
            }
            val bounds = hits.bounds
            // A single hit has no area to fit, so the camera only centres on it. For example,
            // three hits make the camera fit the rectangle that encloses all three, clamped.
            val update = when {
                data.size == 1 -> CameraUpdate.ofPosition(bounds.center())
                else -> CameraUpdate.ofRectClamped(bounds!!, true)
            }
            scene.applyUpdate(update)
            Announcement.Builder(this)
                .formattedMessageRes(GpsResources.Strings.search_summary, data.size, searchTerm)
                .iconRes(GpsResources.Drawable2.ic_search_24)
                .show()
        } else {
            Toasts.show(this, getString(GpsResources.Strings.waypoint_no_hit_for_term, searchTerm))
        }
        binding.map.requestFocus()
    }

    /**
     * Applies the JSON that SelectMapActivity returns under mapsKey. This is the same key
     * openMapSelector uses to send mapList's current JSON. A cancelled result leaves the layers
     * unchanged, and a RESULT_OK without the extra throws at the !!.
     */
    private fun onMapsSelected(it: ActivityResult) {
        if (it.resultCode == RESULT_OK) {
            val intent = it.data!!
            val maps = intent.getParcelableExtra<JsonParcelable>(SelectMapActivity.mapsKey)!!
            mapList.applyJson(maps.json)
        }
    }

    /**
     * Builds the debug line as used/visible:auto-pan:fps:ratio%. For example, 7 used and 11
     * visible satellites, auto-pan on, 58.6 fps and a frameRatio of 0.834 give "7/11:a:58:83%". An
     * invalid summary prints "?/?" for the counts.
     */
    private fun onGpsStatus(status: Expression<SatelliteSummary>) {
        GpsLog.debug("Detected GPS status change")
        val summary = status()!!
        val sb = StringBuilder()
        sb.append(if (summary.isValid()) summary.getUsedCount() else '?')
        sb.append('/')
        sb.append(if (summary.isValid()) summary.getVisibleCount() else '?')
        sb.append(':')
        sb.append(if (autoPan) 'a' else '-')
        sb.append(':').append(scene.fps.toInt())
        sb.append(':').append((scene.frameRatio * 100).toInt()).append('%')
        messages.setText(sb.toString())
    }

    /**
     * The route is read again inside updateRoute rather than taken from the expression argument.
     * Like every other data-touching callback here, the update runs through
     * withDataOrNotifyActivity.
     */
    private fun onRouteChanged(e: Expression<RouteSupport>) {
        GpsLog.debug("Detected route change")
        val route = e.value
        withDataOrNotifyActivity { updateRoute() }
    }

    /**
     * The stream layer is notified even when the target is null. The camera centres on the target
     * only when one exists, converting its lng and lat with mercatorToLatLng, longitude first.
     */
    private fun updateRoute() {
        val route = routeFlow().target
        streams.onNodeChanged(route)
        if (route != null) {
            val update = CameraUpdate.ofPosition(MercatorProjection.mercatorToLatLng(route.lng, route.lat))
            scene.applyUpdate(update)
        }
    }

    /**
     * Every stream change notification is applied through updateStreams with its change scope.
     */
    private fun onDataChanged(
        listener: StreamObserver.Listener,
        changeScope: StreamObserver.Scope
    ) {
        GpsLog.debug("Detected data change")
        withDataOrNotifyActivity {
            updateStreams(changeScope)
        }
    }

    /**
     * For each changed child URI, a stream with no loaded layer is added through addStarredStreams
     * only when FLAG_APPEND is set. A loaded layer is disposed and then replayed: nodes with
     * FLAG_APPEND are appended, and nodes with FLAG_REMOVE go to the dial menu adapter.
     */
    private fun updateStreams(changeScope: StreamObserver.Scope) {
        for (uri in changeScope.childUris) {
            val primitive = scene.findLayer(uri)
            if (primitive == null) {
                if (changeScope.isFlagged(uri, StreamObserver.Scope.FLAG_APPEND)) {
                    streams.addStarredStreams()
                }
            } else {
                primitive.dispose()
                // Assumes every child URI listed in the scope has a child scope; a missing one
                // throws at the !!.
                val nodes = changeScope.findChild(uri)!!
                for (nodeUri in nodes.childUris) {
                    val node = nodes.findChild(nodeUri)!!
                    if (node.hasFlags(StreamObserver.Scope.FLAG_APPEND)) {
                        (primitive as StreamPrimitive).onNodeAppended(node.uri)
                    } else if (node.hasFlags(StreamObserver.Scope.FLAG_REMOVE)) {
                        adapter.onStreamChanged(nodeUri)
                    }
                }
                // Requests a redraw once per replayed layer, after all of its nodes are processed.
                scene.invalidate()
            }
        }
    }

    /**
     * Only the toolbar's new bottom edge is used. It offsets the compass and the debug text, so
     * both follow the toolbar's height whenever it is laid out again.
     */
    private fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        compass.setInsetY(bottom)
        messages.setLineOffset(bottom)
    }

    /**
     * The resolver runs first because its callbacks may open stream slices and load layers. The
     * ZOOM_TO_EXTRA lookup can then find them. A zoomTo URI that matches a loaded layer replaces
     * the resolver's update with a fit to that layer's bounds; an unknown URI keeps the resolver's
     * result, which may be null.
     */
    private fun restoreView(settings: MapSettings): CameraUpdate? {
        val resolver: UriResolver<CameraUpdate?> = SearchResolver(this, settings)
        var update = resolver.resolveIntent(getIntent())
        val zoomTo = intent.getParcelableExtra<Uri>(ZOOM_TO_EXTRA)
        if (zoomTo != null) {
            scene.findLayer(zoomTo)?.let {
                update = CameraUpdate.ofBounds(it, false)
            }
        }
        return update
    }

    /**
     * Called from the search view's click listener to expand the menu item's action view.
     */
    private fun expandSearch(item: MenuItem, view: View?) {
        item.expandActionView()
    }

    /**
     * Reached from onDoubleTap. The first pointer is converted to scene coordinates and hit-tested
     * inside a box of four touch slops converted by camera.scale. For example, a slop of 8 px at a
     * scale of 2 units per pixel gives 8*4*2 = 64 units for each dimension. A hit gets a fresh
     * ActionDispatcher and receives action 17, the id the dial menu gives its edit-details item.
     */
    private fun longPressAction(gesture: TouchGestureDetector.Gesture) {
        val camera = scene.camera
        val position = camera.transformPoint(gesture.getCurrentX(0), gesture.getCurrentY(0))
        val hitTester = HitTester(1)
        val aroundSize = ViewConfiguration.get(this).scaledTouchSlop * 4 * camera.scale
        val around = BoundingBox.around(position, aroundSize, aroundSize)
        hitTester.reset(scene, around, null)
        scene.lookup(hitTester)
        hitTester.element?.let { focus ->
            val dispatcher = ActionDispatcher()
            focus.onPrepare(dispatcher)
            dispatcher.dispatch(17, scene, focus, this)
        }
    }

    /**
     * Every focus change passes through here, so the aspect provider and the dial menu stay in
     * step. The adapter rebuilds its handlers only when the target is a different object.
     */
    private fun focusOn(target: ElementModel?) {
        aspectView?.setFocusable(target)
        adapter.bindFocused(target)
    }

    /**
     * Plays the click sound immediately, then runs the hit test and action through
     * withDataOrNotifyActivity.
     */
    override fun onDoubleTap(gesture: TouchGestureDetector.Gesture) {
        binding.map.playSoundEffect(SoundEffectConstants.CLICK)
        withDataOrNotifyActivity { longPressAction(gesture) }
    }

    override fun onFling(gesture: TouchGestureDetector.Gesture, horizontalVelocity: Float, verticalVelocity: Float) {
    }

    /**
     * Cursor hits come first. Index 0 resets that cursor, and a positive index activates the
     * cursor and focuses it. A negative index falls back to hit-testing the scene as in
     * longPressAction. A hit in an ACTION_PICK launch finishes with the element's URI; otherwise
     * it is released and focused only when a toolbar exists. No hit changes nothing.
     */
    @Throws(DataUnavailableException::class)
    fun selectAt(x: Float, y: Float) {
        val focus: ElementModel
        val camera = scene.camera
        val position = camera.transformPoint(x, y)
        val index = cursors.indexOf(position)
        if (index == 0) {
            cursors.resetAt(index)
        } else if (index > 0) {
            focus = cursors.activate(index)
            focusOn(focus)
        } else {
            val hitTester = HitTester(1)
            val aroundSize = ViewConfiguration.get(this).scaledTouchSlop * 4 * camera.scale
            val around = BoundingBox.around(position, aroundSize, aroundSize)
            hitTester.reset(scene, around, null)
            scene.lookup(hitTester)
            hitTester.element?.let { hit ->
                if (Intent.ACTION_PICK == intent.action) {
                    setResult(RESULT_OK, Intent(Intent.ACTION_PICK, hit.uri))
                    finish()
                } else if (toolbar != null) {
                    hit.onRelease()
                    focusOn(hit)
                }
            }
        }
    }

    /**
     * The contact comes back through pickLocationLauncher to onPickResult.
     */
    fun pickLocation() {
        pickLocationLauncher.launch(ContactPicker.createIntent())
    }

    /**
     * Sends the current layer JSON to SelectMapActivity; the edited list comes back through
     * onMapsSelected.
     */
    fun openMapSelector() {
        val intent = ActionIntents.intentFor(this, SelectMapActivity::class.java)
        intent.putExtra(SelectMapActivity.mapsKey, JsonParcelable.of(mapList.toJson()))
        selectMapLauncher.launch(intent)
    }

    /**
     * Auto-pan is switched on in every case. The camera jumps immediately only when a last
     * location exists and comes from the GPS provider. Otherwise the announcement gets the waiting
     * postfix, and onFrame recentres once a frame reports a fix.
     */
    fun centerOnLocation() {
        val position = myLocation.nodePoint
        val loc = myLocation.location
        var message: String = getString(GpsResources.Strings.auto_pan_enabled)
        if (loc == null || !LocationUtils.isGpsProvider(loc)) {
            message += getString(GpsResources.Strings.waiting_for_location_postfix)
        } else {
            val update = CameraUpdate.ofPosition(position)
            scene.applyUpdate(update)
        }
        autoPan = true
        Announcement.Builder(this)
            .messageText(message)
            .iconRes(GpsResources.Drawable2.ic_my_location_24)
            .show()
    }

    /**
     * Loads the node as a StreamPrimitive under its own URI and makes it the scene's current URI.
     * getUri, the zoom-all action and onPause's map persistence all read that URI. Map layers are
     * then configured from the slice's stream.
     */
    @Throws(DataUnavailableException::class)
    protected fun openSlice(slice: StreamNode): Primitive {
        val collection = StreamPrimitive(scene, slice)
        scene.load(slice.uri, collection)
        scene.uri = slice.uri
        mapList.configureFromStream(this, slice.stream)
        return collection
    }

    /**
     * Only the first layer's map is described, together with the current camera bounds. With no
     * layers, a toast is shown instead.
     */
    fun showMapInfo() {
        val layers = mapList.layers
        if (layers.size > 0) {
            val model = layers[0].map
            BulkProgressFragment.create(
                getSupportFragmentManager(),
                model,
                scene.camera.bounds
            )
        } else {
            Toasts.showFormatted(this, GpsResources.Strings.no_visible_map)
        }
    }

    /**
     * onScroll passes the pointer's current screen position, not a delta. The cursor ring picks at
     * that point, and the result becomes the focus.
     */
    @Throws(DataUnavailableException::class)
    fun dragCursorBy(x: Float, y: Float) {
        val target: ElementModel = cursors.pick(scene, x, y)
        focusOn(target)
    }

    /**
     * Runs on a long press. With no toolbar, neither the cursor selection nor the focus changes.
     */
    @Throws(DataUnavailableException::class)
    fun hoverAt(x: Float, y: Float) {
        if (toolbar != null) {
            val focus = cursors.selectAt(x, y)
            focusOn(focus)
        }
    }

    /**
     * The returned camera centre becomes the gesture state. onScroll and onScale read it back as
     * their anchor, so offsets are applied to the centre at gesture start.
     */
    override fun onGestureStarted(gesture: TouchGestureDetector.Gesture): Any {
        return scene.camera.getCenter()
    }

    /**
     * The pitch is only computed and logged. For example, a 100 px vertical delta on a 1000 px
     * tall map gives -90 + 100*100/1000 = -80.
     */
    override fun onGestureCancelled(gesture: TouchGestureDetector.Gesture) {
        val pitch = -90.0 + gesture.getDeltaY(0) * 100.0 / binding.map.height
        GpsLog.debug("pitch=$pitch")
    }

    /**
     * Marks the gesture as a cursor gesture, so the scroll events that follow drag the cursor
     * instead of panning.
     */
    override fun onLongPress(gesture: TouchGestureDetector.Gesture) {
        gestureActive = true
        val x = gesture.getCurrentX(0)
        val y = gesture.getCurrentY(0)
        withDataOrNotifyActivity { hoverAt(x, y) }
    }

    /**
     * In a cursor gesture, a DataUnavailableException is logged instead of thrown, because this
     * callback has no withDataOrNotifyActivity wrapper.
     */
    override fun onScroll(gesture: TouchGestureDetector.Gesture) {
        if (gestureActive) {
            val x = gesture.getCurrentX(0)
            val y = gesture.getCurrentY(0)
            try {
                dragCursorBy(x, y)
            } catch (e: DataUnavailableException) {
                GpsLog.errorWithTrace("Cannot pan", e)
            }
        } else {
            scene.setLevel(1)
            val camera = scene.camera
            // camera.scale turns pixel deltas into scene units. For example, a 10 px drag to the
            // right at scale 2 gives dx = 20, and the centre moves 20 units left of the start
            // centre. x is negated and y is not.
            val dx = camera.scale * gesture.getDeltaX(0)
            val dy = camera.scale * gesture.getDeltaY(0)
            val position = gesture.getState() as Point?
            if (position != null) {
                val offset = position.offset(-dx, dy, 0f)
                val update = CameraUpdate.ofPosition(offset)
                scene.applyUpdate(update)
                stopFollowing(offset)
            }
        }
        // Requests a frame in both branches, so cursor drags redraw as well.
        binding.map.requestFrame()
    }

    /**
     * Coordinates are copied before the lambda, and selection runs through
     * withDataOrNotifyActivity.
     */
    override fun onSingleTapConfirmed(gesture: TouchGestureDetector.Gesture) {
        binding.map.playSoundEffect(SoundEffectConstants.CLICK)
        val x = gesture.getCurrentX(0)
        val y = gesture.getCurrentY(0)
        withDataOrNotifyActivity { selectAt(x, y) }
    }

    override fun onMove(gesture: TouchGestureDetector.Gesture) {}

    /**
     * Derives the transform from the down and current positions of pointers 0 and 1, around the
     * start centre. The non-null cast requires onGestureStarted to have set the state.
     */
    override fun onScale(gesture: TouchGestureDetector.Gesture) {
        val position = gesture.getState() as Point
        scene.setLevel(1)
        val transform = CameraUpdate.ofTransform(
            position,
            gesture.getDownX(0),
            gesture.getDownY(0),
            gesture.getDownX(1),
            gesture.getDownY(1),
            gesture.getCurrentX(0),
            gesture.getCurrentY(0),
            gesture.getCurrentX(1),
            gesture.getCurrentY(1)
        )
        scene.applyUpdate(transform)
    }

    /**
     * Always ends cursor mode and drops to level 2. Only a single-pointer gesture commits the
     * cursor ring.
     */
    override fun onGestureFinished(gesture: TouchGestureDetector.Gesture) {
        gestureActive = false
        scene.setLevel(2)
        if (gesture.getPointerCount2() == 1) {
            cursors.commit()
        }
    }

    /**
     * In portrait the map slides from the top while the table and menu slide from the bottom; in
     * landscape they slide from the left and right. android.transition.Slide needs API 21, and the
     * window feature requested in onCreate is needed for the enter transition.
     */
    @RequiresApi(api = 21)
    override fun onImmersiveModeEnabled() {
        var mainGravity: Int
        var otherGravity: Int
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mainGravity = Gravity.TOP
            otherGravity = Gravity.BOTTOM
        } else {
            mainGravity = Gravity.LEFT
            otherGravity = Gravity.RIGHT
        }
        val window: Window = window
        val set = TransitionSet()
        val table: Transition = Slide(otherGravity)
        table.addTarget(GpsResources.Id.table)
        table.addTarget(GpsResources.Id.menu)
        set.addTransition(table)
        val map: Transition = Slide(mainGravity)
        map.addTarget(GpsResources.Id.map)
        set.addTransition(map)
        window.setEnterTransition(set)
    }

    /**
     * Sets the help resource, window flags and content-transition feature before super.onCreate.
     * Android requires requestWindowFeature before content is added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        helpResource = GpsResources.Raw.view_pmf
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        super.onCreate(savedInstanceState)
        binding = ViewPmfBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        bindEventListener(binding.table)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        // Forwards toolbar layout changes so the compass and debug text follow the toolbar's
        // bottom edge.
        toolbar.addOnLayoutChangeListener { view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
            onLayoutChange(
                view,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom
            )
        }

        gestures = TouchGestureDetector(this, this)
        adapter = DialMenuAdapter()

        // Picks the landscape or default splitter slot and notes whether a value was stored for
        // this orientation.
        splitLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        var hasOrientationPosition: Boolean
        if (splitLandscape) {
            hasOrientationPosition = preferences.hasMapSplitPositionLandscape()
            binding.splitter.splitPosition = preferences.getMapSplitPositionLandscape()
        } else {
            hasOrientationPosition = preferences.hasMapSplitPositionDefault()
            binding.splitter.splitPosition = preferences.getMapSplitPositionDefault()
        }

        // If we have no defaults so far, we commit them
        binding.splitter.setPersistDefaults(!hasOrientationPosition)

        val renderer = DampedRenderer()

        scene = Scene(this, binding.map, this, renderer)

        streams = StreamLayer(scene)
        myLocation = MyLocationNode(this)
        cursors = CursorRing(3)
        compass = CompassPrimitive()
        messages = TextLabel()
        focusedTarget = ElementModel(scene)
        // Binding the default target here fills the adapter's handler table before the dial menu
        // is ready. bindFocused dereferences its argument whenever the target changes, so it must
        // not be null.
        focusOn(focusedTarget)
        binding.map.setRenderer(scene)
        binding.map.setFocusableInTouchMode(true)
        binding.map.setOnTouchListener(this)
        binding.menu.setOnMenuItemListener(adapter)

        // mapsElement.isNull() below tells apart a config that was never stored from a stored one.
        val mapsElement = JsonElement.parse(preferences.getMapConfig())
        val settings = MapSettings.FACTORY.fromJson(mapsElement)
        var view: CameraUpdate? = null

        // Maps and streams are loaded before restoreView because the resolver reconfigures mapList
        // and may open slices. Cursors, location, scale bar and compass are loaded afterwards.
        scene.load(MapLayerGroup.MAPS_URI, mapList)
        scene.load(StreamLayer.STREAMS_URI, streams)

        // Auto-pan comes from the stored config even when the camera is restored from saved state;
        // a search query resolved by restoreView may still turn it off.
        autoPan = settings.isAutoPan
        // If the data is unavailable, the lambda never assigns the view, so it stays null and the
        // fallbacks below decide the camera.
        withDataOrNotifyActivity { view = restoreView(settings) }
        scene.load(CursorRing.cursorsUri, cursors)
        scene.load(MyLocationNode.MY_LOCATION_URI, myLocation)
        // The debug text is loaded only in debug mode, the same condition under which onResume
        // activates statusObserver.
        if(preferences.isDebugMap()) {
            scene.load(TextLabel.MESSAGE_URI, messages)
        }

        scene.load(ScaleBar.scaleUri, ScaleBar(this, TextRenderer.createScaledFontSpec(Typeface.DEFAULT, 13f)))
        scene.load(CompassPrimitive.compassUri, compass)

        // Saved state takes priority over everything else. A fresh start uses the resolver's
        // update, then the stored config. With no stored config, it centres on the GPS location at
        // defaultZoom, or on the origin at zoom level 0 when no provider is known.
        if (savedInstanceState == null) {
            if (view == null) {
                if (mapsElement.isNull()) {
                    val location = gpsInfoFlow().getLocation()
                    view = if (!LocationUtils.isNoneProvider(location)) {
                        val position = MercatorProjection.mercatorToLatLng(
                            location.getLongitude().toFloat(),
                            location.getLatitude().toFloat()
                        )
                        CameraUpdate.ofCenter(position, defaultZoom, true)
                    } else {
                        CameraUpdate.ofCenter(
                            Point.ORIGIN,
                            TileLayer.zoomLevelResolution(0),
                            false
                        )
                    }
                } else {
                    view = CameraUpdate.ofConfiguration(settings)
                }
            }
        } else {
            // Reads the JSON that onSaveInstanceState wrote under MAP_KEY.
            val json = JsonElement.parse(savedInstanceState.getString(MAP_KEY))
            view = CameraUpdate.ofConfiguration(MapSettings.FACTORY.fromJson(json))
        }
        view?.let { scene.applyUpdate(it) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(GpsResources.Menu2.view_pmf, menu)
        val aspect = menu.findItem(GpsResources.Id.menu_aspect)
        // The cast requires the aspect item to have an AspectViewProvider and throws otherwise.
        aspectView = MenuItemCompat.getActionProvider(aspect) as AspectViewProvider

        val search = menu.findItem(GpsResources.Id.menu_search)
        if (search != null) {
            val searchView = MenuItemCompat.getActionView(search) as SearchView?
            if (searchView != null) {
                searchView.setOnSearchClickListener { view: View? -> expandSearch(search, view) }
                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    // Searches with the text as both address and query, limited to the visible
                    // bounds. Returning false lets SearchView perform its default action as well.
                    override fun onQueryTextSubmit(query: String): Boolean {
                        startSearch(query, query, true)
                        return false
                    }

                    // Returning true marks text changes as handled, so typing starts no search.
                    override fun onQueryTextChange(newText: String): Boolean {
                        return true
                    }
                })
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        gestures.cancel()
        binding.table.release()
        super.onDestroy()
    }

    /**
     * Stops the drawer, table, status watcher, rendering and pending camera update before
     * persisting. Preferences are written and applied before the stream is updated, so a failure
     * in the stream step does not lose them.
     */
    override fun onPause() {
        drawerLayoutLazy!!.closeDrawer(Gravity.LEFT)
        binding.table.pause()
        statusObserver.deactivate()
        binding.map.pauseRendering()
        scene.clearUpdate()

        with(preferences) {
            if (splitLandscape) {
                setMapSplitPositionLandscape(binding.splitter.splitPosition)
            } else {
                setMapSplitPositionDefault(binding.splitter.splitPosition)
            }

            binding.table.persistState()
            // Starts from the stored config so its other fields are kept, then overlays the
            // auto-pan flag and the current camera.
            val settings = MapSettings.FACTORY.fromJson(JsonElement.parse(getMapConfig()))
            settings.isAutoPan = autoPan
            scene.applyConfiguration(settings)
            setMapConfig(settings.toValue().toString())

            apply()

            // Try to persist the maps to the current stream.
            val uri = scene.uri
            // Maps are persisted only when the scene's current URI resolves to a StreamNode. A
            // DataUnavailableException is shown to the user.
            try {
                val current = DatastoreManager.fromUri(uri, StreamNode::class.java)
                if (current != null) {
                    val style = current.stream.styleObj
                    val maps = mapList.toJson()
                    // Compares JSON first, so the stream is saved only when the map list actually
                    // changed.
                    if (!JsonElement.equal(maps, style.maps)) {
                        val editor = style.edit()

                        try {
                            editor.setRootAttribute("maps", maps)
                        } finally {
                            // The editor is committed even if setting the attribute throws, and
                            // the stream is saved only when the commit reports success.
                            if (editor.commit()) {
                                current.stream.save()
                            }
                        }
                    }
                }
            } catch (e: ClassCastException) {
            } catch (e: DataUnavailableException) {
                DranoRia.showError(this@ViewMapActivity, e)
            }
        }
        super.onPause()
    }

    /**
     * Everything except super.onResume depends on the storage path being writable. If it is not,
     * rendering and the table are not resumed.
     */
    override fun onResume() {
        if (StoragePath.fromPreferences().ensureWritable(this)) {
            // Makes the hardware volume keys adjust the notification stream while this activity is
            // in front.
            setVolumeControlStream(AudioManager.STREAM_NOTIFICATION)
            val clampMode = preferences.getClampMode()
            setClampMode(clampMode)
            binding.table.loadConfiguration(DranoRia.getInstance().dashboard)
            binding.map.resumeRendering()
            if (preferences.isDebugMap()) {
                statusObserver.activate()
            }
            scene.requestRefresh()
            binding.table.resume()
            binding.hintView.showHint()
        }
        super.onResume()
    }

    /**
     * Writes the current camera into freshly created settings under MAP_KEY. onCreate reads it
     * back in preference to any intent or stored config.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val settings = MapSettings.FACTORY.create()
        settings.isAutoPan = settings.isAutoPan
        scene.applyConfiguration(settings)
        outState.putString(MAP_KEY, settings.toValue().toString())
    }

    /**
     * A touch-down switches to level 1 before detection starts. Events the gesture detector does
     * not consume fall back to the activity's own onTouchEvent.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            scene.setLevel(1)
        }
        return gestures.onTouchEvent(event) || super.onTouchEvent(event)
    }

    override fun getUri(): Uri? = scene.uri

    /**
     * Turns the launch intent into an initial camera update. A null return leaves the choice to
     * onCreate's fallbacks. Every callback reaches the datastore and may throw
     * DataUnavailableException.
     */
    private class SearchResolver(activity: ViewMapActivity, settings: MapSettings) : UriResolver<CameraUpdate?>() {
        private val settings: MapSettings
        private val activity: ViewMapActivity

        init {
            this.activity = activity
            this.settings = settings
        }

        @Throws(DataUnavailableException::class)
        override fun fromAddress(name: String, address: Address): CameraUpdate? {
            val hit = AddressPrimitive(name, address)
            val uri = Scene.localUri("geo")
            activity.scene.load(uri, hit)
            val ds = DatastoreManager.requireDatastore()
            val waypoints = StockStreamDef.WAYPOINTS.getOrCreateStream(ds)
            activity.mapList.configureFromStream(activity, waypoints)
            activity.scene.uri = waypoints.uri
            return CameraUpdate.ofBounds(hit, false)
        }

        @Throws(DataUnavailableException::class)
        override fun onNullUri(): CameraUpdate? {
            val ds = DatastoreManager.requireDatastore()
            val waypoints = StockStreamDef.WAYPOINTS.getOrCreateStream(ds)
            activity.mapList.configureFromStream(activity, waypoints)
            val root = StreamNode.rootOf(waypoints)
            activity.openSlice(root)
            return null
        }

        @Throws(DataUnavailableException::class)
        override fun fromNode(
            stream: DomainModel.Stream,
            node: DomainModel.Node
        ): CameraUpdate {
            val root = StreamNode.rootOf(stream)
            activity.openSlice(root)
            val location = node.pmfLocation
            return if (location == Position.UNSET) {
                CameraUpdate.ofCenter(Point.ORIGIN, TileLayer.zoomLevelResolution(1), false)
            } else {
                val position = MercatorProjection.mercatorPointToLatLng(location)
                val zoom = settings.getViewZoomOr(defaultZoom)
                CameraUpdate.ofCenter(position, zoom, false)
            }
        }

        @Throws(DataUnavailableException::class)
        override fun fromQuery(q: String): CameraUpdate? {
            activity.autoPan = false
            val ds = DatastoreManager.requireDatastore()
            val waypoints = StockStreamDef.WAYPOINTS.getOrCreateStream(ds)
            activity.mapList.configureFromStream(activity, waypoints)
            activity.scene.uri = waypoints.uri
            activity.startSearch(q, q, false)
            return null
        }

        @Throws(DataUnavailableException::class)
        override fun fromStream(slice: StreamNode): CameraUpdate? {
            val collection = activity.openSlice(slice)
            return CameraUpdate.ofBounds(collection, false)
        }
    }

    /**
     * Inner class with access to the activity's scene, focus and routes. Its inherited handlers
     * table maps action ids to handlers. That table decides which dial items are enabled and who
     * handles a click.
     */
    private inner class DialMenuAdapter : ActionDispatcher(), DialMenu.OnMenuItemListener,
        MapMenuController.ActionHandler {
        private var focused: ElementModel? = null

        /**
         * A registered handler runs first. If there is none, or it returns false, the adapter's
         * own handle runs with the focused element, which must not be null. For example, id 7 is
         * not a case in handle, so unless a registered handler accepts it, the click logs
         * "Unhandled action: 7".
         */
        private fun dispatchMenuItem(
            item: DialMenu.MenuItem,
            adapter: DialMenuAdapter,
            activity: ViewMapActivity,
        ) {
            val id = item.id
            val handler = handlers[id]
            if (handler == null || !handler.handle(activity.scene, adapter.focused, activity, id)) {
                if (!adapter.handle(activity.scene, adapter.focused!!, activity, id)) {
                    GpsLog.error("Unhandled action: $id")
                }
            }
        }

        /**
         * Items are enabled only for ids in the handler table. A registered id with no matching
         * dial item is logged and skipped.
         */
        override fun onMenuReady(menu: DialMenu) {
            menu.disableAllItems()
            for (i in 0 until handlers.size()) {
                val id = handlers.keyAt(i)
                val item = menu.getItemById(id)
                if (item != null) {
                    item.setEnabled(true)
                    continue
                }
                GpsLog.error("There is no menu item for $id")
            }
        }

        @Throws(DataUnavailableException::class)
        override fun handle(
            scene: Scene,
            focused: ElementModel,
            context: Context,
            id: Int,
        ): Boolean {
            // Ids without a case, such as 2, 7, 16, 17, 18 and 19, return false, so
            // dispatchMenuItem logs them.
            when (id) {
                1 -> routeFlow().startRoute(focused.uri)
                4 -> centerOnLocation()
                5 -> MarkedElements.markUri(this@ViewMapActivity, focused.uri)
                6 -> StreamSupport.stopPlayback()
                8 -> startActivity(
                    ActionIntents.intentFor(this@ViewMapActivity, PreferenceActivity::class.java)
                )

                9 -> BrowseResourceActivity.startForResource(this@ViewMapActivity, GpsResources.Raw.view_pmf)
                10 -> pickLocation()
                11 -> showMapInfo()
                12 -> openMapSelector()
                13 -> routeFlow().stop()
                14 -> routeFlow().start()
                15 -> routeFlow().resume()

                20 -> {
                    scene.setLevel(3)
                    scene.applyUpdate(CameraUpdate.zoomInUpdate())
                }

                21 -> {
                    scene.setLevel(3)
                    scene.applyUpdate(CameraUpdate.zoomOutUpdate())
                }

                // Fits the camera to the layer under the scene's current URI and stops auto-pan.
                // Nothing happens when no such layer is loaded.
                22 -> {
                    val target = scene.findLayer(scene.uri)
                    if (target != null) {
                        autoPan = false
                        scene.setLevel(3)
                        scene.applyUpdate(CameraUpdate.ofBounds(target, true))
                    }
                }

                // Needs a known location; without one nothing moves, but the action still counts
                // as handled. With no route target, the camera only centres on the position and
                // auto-pan is kept. With a target, the box spanned by both points is normalized so
                // corner order does not matter, then fitted.
                23 -> {
                    val dst = routeFlow().target

                    val loc = gpsInfoFlow().getLocation()
                    if (!LocationUtils.isNoneProvider(loc)) {
                        val here = MercatorProjection.mercatorToLatLng(
                            loc.getLongitude().toFloat(),
                            loc.getLatitude().toFloat()
                        )
                        scene.setLevel(3)
                        if (dst == null) {
                            scene.applyUpdate(CameraUpdate.ofPosition(here))
                        } else {
                            autoPan = false
                            val there = MercatorProjection.mercatorToLatLng(dst.lng, dst.lat)
                            val leg = BoundingBox.fromEdges(
                                here.xCoord,
                                here.yCoord,
                                there.xCoord,
                                there.yCoord
                            ).normalize()
                            scene.applyUpdate(CameraUpdate.ofRectClamped(leg!!, true))
                        }
                    }
                }

                else -> return false
            }

            return true
        }

        /**
         * Dispatch runs inside withDataOrNotifyActivity, so data exceptions from any handler are
         * caught there.
         */
        override fun onMenuItemClicked(
            menu: DialMenu,
            item: DialMenu.MenuItem,
        ) {
            GpsLog.debug("Item selected: ${item.id}")
            withDataOrNotifyActivity { dispatchMenuItem(item, this@DialMenuAdapter, this@ViewMapActivity) }
        }

        /**
         * Builds five groups whose item ids match the cases in handle and the default handler
         * keys. Ids such as 2, 7 and 16 through 19 are enabled only when the focused element's
         * onPrepare registers a handler for them.
         */
        override fun onMenuRebuilding(menu: DialMenu) {
            menu.addItem(GpsResources.Drawable2.tb_edit)
                .setHelpTextId(GpsResources.Strings.ad_edit)
                .apply {
                    addItemWithId(GpsResources.Drawable2.tb_edit, 17)
                        .setHelpTextId(GpsResources.Strings.ad_edit_details)
                    addItemWithId(GpsResources.Drawable2.tb_add, 2)
                        .setHelpTextId(GpsResources.Strings.ad_add)
                    addItemWithId(GpsResources.Drawable2.tb_contact, 10)
                        .setHelpTextId(GpsResources.Strings.ad_contacts)
                    addItemWithId(GpsResources.Drawable2.tb_check, 5)
                        .setHelpTextId(GpsResources.Strings.ad_mark)
                    addItemWithId(GpsResources.Drawable2.tb_remove, 19)
                        .setHelpTextId(GpsResources.Strings.ad_remove)
                    addItemWithId(GpsResources.Drawable2.tb_chart, 16)
                        .setHelpTextId(GpsResources.Strings.ad_chart)
                    addItemWithId(GpsResources.Drawable2.tb_export, 18)
                        .setHelpTextId(GpsResources.Strings.ad_export)
                    addItemWithId(GpsResources.Drawable2.tb_bulk, 11)
                        .setHelpTextId(GpsResources.Strings.ad_bulk)
                }
            menu.addItem(GpsResources.Drawable2.tb_view)
                .setHelpTextId(GpsResources.Strings.ad_view)
                .apply {
                    addItemWithId(GpsResources.Drawable2.tb_mylocation, 4)
                        .setHelpTextId(GpsResources.Strings.ad_auto_pan)
                    addItemWithId(GpsResources.Drawable2.tb_zoom_in, 20)
                        .setFlags(1)
                        .setHelpTextId(GpsResources.Strings.ad_zoom_in)
                    addItemWithId(GpsResources.Drawable2.tb_zoom_out, 21)
                        .setFlags(1)
                        .setHelpTextId(GpsResources.Strings.ad_zoom_out)
                    addItemWithId(GpsResources.Drawable2.tb_zoom_all, 22)
                        .setHelpTextId(GpsResources.Strings.ad_zoom_all)
                    addItemWithId(GpsResources.Drawable2.tb_zoom_leg, 23)
                        .setHelpTextId(GpsResources.Strings.ad_zoom_leg)
                    addItemWithId(GpsResources.Drawable2.tb_map, 12)
                        .setHelpTextId(GpsResources.Strings.ad_map)
                }
            menu.addItem(GpsResources.Drawable2.tb_navigate)
                .setHelpTextId(GpsResources.Strings.ad_navigate)
                .apply {
                    addItemWithId(GpsResources.Drawable2.tb_navigate, 1)
                        .setHelpTextId(GpsResources.Strings.ad_route_start_description)
                    addItemWithId(GpsResources.Drawable2.tb_arrow_left, 13)
                        .setHelpTextId(GpsResources.Strings.ad_route_rewind_description)
                    addItemWithId(GpsResources.Drawable2.tb_pause, 15)
                        .setHelpTextId(GpsResources.Strings.ad_route_pause_description)
                    addItemWithId(GpsResources.Drawable2.tb_arrow_right, 14)
                        .setHelpTextId(GpsResources.Strings.ad_route_forward_description)
                }
            menu.addItem(GpsResources.Drawable2.tb_play)
                .setHelpTextId(GpsResources.Strings.ad_playback)
                .apply {
                    addItemWithId(GpsResources.Drawable2.tb_play, 7)
                        .setHelpTextId(GpsResources.Strings.ad_play)
                    addItemWithId(GpsResources.Drawable2.tb_pause, 6)
                        .setHelpTextId(GpsResources.Strings.ad_pause)
                }
            menu.addItem(GpsResources.Drawable2.tb_more)
                .setHelpTextId(GpsResources.Strings.ad_etc)
                .apply {
                    addItemWithId(GpsResources.Drawable2.tb_help, 9)
                        .setHelpTextId(GpsResources.Strings.ad_help)
                    addItemWithId(GpsResources.Drawable2.tb_settings, 8)
                        .setHelpTextId(GpsResources.Strings.ad_settings)
                }
        }

        @Throws(DataUnavailableException::class)
        fun onStreamChanged(uri: Uri?) {
            if (focused != null) {
                if (focused!!.handleUri(uri)) {
                    focusOn(focusedTarget)
                }
            }
        }

        /**
         * Rebuilds only for a different object. It clears the table, registers the adapter for its
         * 14 general ids and lets the element add its own. A null target that differs from the
         * current one throws at the !!.
         */
        fun bindFocused(focused: ElementModel?) {
            if (focused !== this.focused) {
                this.focused = focused
                handlers.clear()
                val keys = listOf(6, 4, 12, 11, 10, 20, 21, 22, 23, 14, 13, 15, 9, 8)
                for (key in keys) {
                    handlers.put(key, this)
                }
                focused!!.onPrepare(this)
            }
        }
    }

    companion object {
        /**
         * Public key callers use to pass a layer URI that restoreView fits the camera to.
         */
        const val ZOOM_TO_EXTRA: String = "zoomTo"
        private const val MAP_KEY: String = "map"

        /**
         * The zoom resolution of tile level 12, used for GPS starts and for nodes without a stored
         * view zoom.
         */
        val defaultZoom: Float = TileLayer.zoomLevelResolution(12)
        /**
         * One fixed URI, so each search replaces the previous hits instead of adding a layer.
         */
        private val searchHitsUri: Uri = Scene.localUri("searchHits")
    }
}
