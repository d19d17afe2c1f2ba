/*
 * Base screen that feeds a heading into a per-frame loop and passes each sampled Orientation to a
 * subclass through applyOrientation. Readings from OrientationSensor and bearings from the current
 * location both write into one shared BearingSampler, which the game loop samples each frame.
 * clampMode decides which source is used: NEVER uses the sensors only, MOVING uses the sensors
 * only while the location has no bearing, and ALWAYS leaves sensor readings out, so only location
 * bearings reach the sampler.
 */
package com.dranoria

import android.location.Location
import android.os.Bundle
import com.dranoria.lifecycle.BearingSampler
import com.dranoria.lifecycle.GameLoop
import com.dranoria.lifecycle.bindToLifecycle
import com.lanlenex.ninja.ChangeWatcher
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.Orientation
import com.lanlenex.view.OrientationSensor
import com.lanlenex.view.bindToLifecycle

abstract class CompassActivity(layoutId: Int = 0) : BaseActivity2(layoutId),
    GameLoop.FrameCallback<Orientation> {

    private lateinit var orientationManager: OrientationSensor

    private val orientationState = BearingSampler()

    /**
     * Created at construction and bound to this activity's lifecycle; onFrame is its callback.
     */
    protected val gameLoop = GameLoop.create("Compass", this, orientationState).bindToLifecycle(this)

    /**
     * It must be set before onResume runs if the location watcher is to be activated on that
     * resume.
     */
    protected var clampMode = Preferences.ClampMode.NEVER

    private val locationSource: Expression<Location> = DataKeys.currentLocation.toExpression()

    /**
     * Pushes the location's bearing into the sampler as an ESTIMATED orientation with zero pitch
     * and roll. It does so only when clamping is on and the fix carries a bearing.
     */
    private val locationSubscription = ChangeWatcher(locationSource) { ex ->
        if (clampMode != Preferences.ClampMode.NEVER) {
            val location = ex.evaluate()
            if (location.hasBearing()) {
                orientationState.setValue(Orientation(
                    Orientation.ESTIMATED,
                    location.bearing,
                    0.0f,
                    0.0f
                ))
            }
        }
    }.makeAlwaysTrue()

    override fun onFrame(o: Orientation) {
        applyOrientation(o)
    }

    protected abstract fun applyOrientation(orientation: Orientation)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orientationManager = OrientationSensor(this) {
            updateOrientation()
        }.bindToLifecycle(this)
    }

    override fun onResume() {
        // The watcher is activated and deactivated only while clamping is on, which keeps location
        // bearings out of NEVER mode.
        if (clampMode != Preferences.ClampMode.NEVER) {
            locationSubscription.activate()
        }
        super.onResume()
    }

    override fun onPause() {
        if (clampMode != Preferences.ClampMode.NEVER) {
            locationSubscription.deactivate()
        }
        super.onPause()
    }

    private fun updateOrientation() {
        when (clampMode) {
            Preferences.ClampMode.ALWAYS -> {
            }
            Preferences.ClampMode.MOVING -> {
                if (!locationSource.evaluate().hasBearing()) {
                    // The FIXED flag is added to the reading's own sensor flags, and pitch and
                    // roll are zeroed, so only the azimuth is passed on.
                    val sensors = orientationManager.orientation.sensors or Orientation.FIXED
                    val azimuth = orientationManager.azimuth
                    orientationState.setValue(Orientation(sensors, azimuth, 0f, 0f))
                }
            }
            Preferences.ClampMode.NEVER -> {
                val sensors = orientationManager.orientation.sensors or Orientation.FIXED
                val azimuth = orientationManager.azimuth
                orientationState.setValue(Orientation(sensors, azimuth, 0f, 0f))
            }
        }
    }

}
