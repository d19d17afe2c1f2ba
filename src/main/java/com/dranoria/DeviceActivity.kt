/*
 * Base screen that merges location updates and orientation readings into one LocationFilter and
 * delivers its state to the subclass each frame through onFrame. Both inputs pass the current
 * clampMode, which subclasses set through setClampMode, so the filter decides how each source is
 * combined.
 */
package com.dranoria

import android.location.Location
import android.os.Bundle
import com.dranoria.lifecycle.GameLoop
import com.dranoria.lifecycle.LocationFilter
import com.dranoria.lifecycle.LocationState
import com.dranoria.lifecycle.bindToLifecycle
import com.lanlenex.ninja.ChangeWatcher
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.toExpression
import com.lanlenex.view.OrientationSensor
import com.lanlenex.view.bindToLifecycle

abstract class DeviceActivity : BaseActivity2(), GameLoop.FrameCallback<LocationState> {

    private lateinit var orientationManager: OrientationSensor

    private val deviceState = LocationFilter()

    private val gameLoop = GameLoop.create("Device", this, deviceState).bindToLifecycle(this)

    private var clampMode = Preferences.ClampMode.NEVER

    private val locationSource: Expression<Location> = DataKeys.currentLocation.toExpression()

    init {
        // This watcher is registered against the lifecycle in the constructor, before onCreate
        // runs, and each location change is forwarded together with the clamp mode in effect at
        // that moment.
        ChangeWatcher(locationSource) { ex ->
            val location = ex.evaluate()
            deviceState.updateFromLocation(location, clampMode)
        }.bindLifecycle(this)
    }

    protected fun setClampMode(clamp: Preferences.ClampMode) {
        clampMode = clamp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orientationManager = OrientationSensor(this) {
            deviceState.updateFromOrientation(it.orientation, clampMode)
        }.bindToLifecycle(this)
    }

    abstract override fun onFrame(value: LocationState)

}
