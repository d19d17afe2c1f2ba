/*
 * Feeds a heading into a lifecycle-bound game loop, which reports to this activity as listener;
 * subclasses receive each value through applyOrientation. Two writers share deviceStateHolder:
 * updateOrientation, driven by the orientation manager's heading, and locationObserver, driven by
 * the location bearing. The protected clampMode, set by subclasses, decides which writer takes
 * effect.
 */
package com.dranoria

import android.location.Location
import android.os.Bundle
import com.dranoria.Preferences.ClampMode
import com.dranoria.py.GameLoop
import com.dranoria.py.OrientationHolder
import com.dranoria.py.bindToLifecycle
import com.lanlenex.ninja.ExpressionObserver
import com.lanlenex.ninja.ValueSource
import com.lanlenex.ninja.ValueSources
import com.lanlenex.util.Orientation
import com.lanlenex.view.OrientationManager
import com.lanlenex.view.bindToLifecycle

abstract class AbstractCompassActivity @JvmOverloads constructor(resId: Int = 0) : DecoratedActivity(resId), GameLoop.Listener<Orientation> {

    private lateinit var orientationManager: OrientationManager

    private val deviceStateHolder = OrientationHolder()
    /**
     * Created during construction, so the loop exists before onCreate runs.
     */
    protected val gameLoop: GameLoop<Any> = deviceStateHolder.run {
        GameLoop.create("Compass", this@AbstractCompassActivity, this)
                .bindToLifecycle(this@AbstractCompassActivity)
    }
    protected var clampMode = ClampMode.NEVER
    private val locationSource: ValueSource<Location> = ValueSources.of(LocationIdHolder.locationId())

    /**
     * Writes only outside NEVER mode and only when the location has a bearing; a bearing-less
     * location leaves the last held value in place.
     */
    private val locationObserver = ExpressionObserver(locationSource) { ex ->
        if (clampMode != ClampMode.NEVER) {
            val location = ex.value()
            if (location.hasBearing()) {
                val orientation = Orientation(2, location.getBearing(), 0f, 0f)
                deviceStateHolder.value = orientation
            }
        }
    }.activate()

    protected abstract fun applyOrientation(orientation: Orientation)

    override fun onOrientation(o: Orientation) {
        applyOrientation(o)
    }

    private fun updateOrientation() {
        val orientation = when (clampMode) {
            // In MOVING mode a location bearing wins, so the manager heading is dropped; without
            // one, the heading is used instead.
            ClampMode.MOVING -> if (locationSource.value().hasBearing()) return else {
                Orientation(orientationManager.state.flags or 1,
                        orientationManager.heading(), 0f, 0f)
            }
            ClampMode.NEVER -> Orientation(orientationManager.state.flags or 1,
                    orientationManager.heading(), 0f, 0f)
            else -> return
        }
        deviceStateHolder.value = orientation
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        orientationManager = OrientationManager(this) { updateOrientation() }
                .bindToLifecycle(this)
    }

    override fun onPause() {
        // The observer is paused and resumed only in modes where its values are used.
        if (clampMode != ClampMode.NEVER) {
            locationObserver.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        if (clampMode != ClampMode.NEVER) {
            locationObserver.resume()
        }
        super.onResume()
    }

}
