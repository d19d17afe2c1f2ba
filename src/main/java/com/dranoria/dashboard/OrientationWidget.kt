package com.dranoria.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranoria.DataKeys
import com.dranoria.lifecycle.GameLoop
import com.dranoria.lifecycle.OrientationSource
import com.dranoria.waypoints.QuickNavigationView
import com.lanlenex.ninja.ChangeWatcher
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.Orientation
import com.lanlenex.view.OrientationSensor

/**
 * Dashboard widget to visualize the current bearing.
 */
class OrientationWidget(context: Context, val value: WidgetDefinition2, themeProvider: WidgetHost) : DraggableView(context, value, themeProvider), GameLoop.FrameCallback<Orientation> {

    /**
     * Assigned in createContentView; the watcher callbacks and onFrame write to it, so they must
     * not run before the view exists.
     */
    private lateinit var view: QuickNavigationView

    private val declination = DataKeys.declination.toExpression()

    private val source = OrientationSource()

    private val loop = GameLoop.create(
        "OrientationWidget", this,
        source
    )

    /**
     * The sensor callback only pushes its reading into source; frames then arrive through the game
     * loop in onFrame.
     */
    private val orientationManager = OrientationSensor(context) {
        source.setValue(this.orientation)
    }

    /**
     * Per-frame scratch copy, so the declination is added to this instance rather than to the
     * frame passed in.
     */
    private val orientation = Orientation()

    private val locationSource = ChangeWatcher(DataKeys.currentLocation.toExpression()) { ex ->
        view.setCurrentLocation(ex())
    }

    private val target = DataKeys.target.toExpression()
    private val targetSource = ChangeWatcher(target) { ex ->
        view.setTargetLocation(ex())
    }

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup): View {
        view = QuickNavigationView(context, null).apply {
            setShowLabel(false)
            setTargetLocation(target())
        }
        // Only watch the locations while someone observes this widget
        locationSource.condition = { value.observable.countObservers() > 0 }
        targetSource.condition = { value.observable.countObservers() > 0 }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only destroy stops the loop; onPause merely suspends it so onResume can resume it.
        loop.stop()
    }

    override fun onPause() {
        orientationManager.unregister()
        loop.suspend()
        locationSource.deactivate()
        targetSource.deactivate()
        super.onPause()
    }

    override fun onResume() {
        orientationManager.start()
        loop.resume()
        locationSource.activate()
        targetSource.activate()
        super.onResume()
    }

    override fun onFrame(o: Orientation) {
        // Copy first; adding declination directly to o would change the frame object handed in by
        // the loop.
        orientation.copyFrom(o)
        orientation.addAzimuth(declination().toFloat())
        view.setOrientation(orientation)
    }
}
