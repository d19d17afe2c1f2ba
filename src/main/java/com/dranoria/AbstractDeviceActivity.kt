/*
 * Merges location updates and orientation-manager updates into one shared DeviceState. A
 * lifecycle-bound game loop reports that state to subclasses as DeviceInfo through onOrientation.
 * Both update paths pass the current clamp mode, so setClampMode affects how later updates are
 * applied.
 */
package com.dranoria

import android.location.Location
import android.os.Bundle
import com.dranoria.Preferences.ClampMode
import com.dranoria.py.DeviceInfo
import com.dranoria.py.DeviceState
import com.dranoria.py.GameLoop
import com.dranoria.py.bindToLifecycle
import com.lanlenex.ninja.ExpressionObserver
import com.lanlenex.ninja.ValueSource
import com.lanlenex.ninja.ValueSources
import com.lanlenex.view.OrientationManager
import com.lanlenex.view.bindToLifecycle

abstract class AbstractDeviceActivity : DecoratedActivity(), GameLoop.Listener<DeviceInfo> {

    private lateinit var orientationManager: OrientationManager
    private val deviceState = DeviceState()

    private val gameLoop: GameLoop<Any> = GameLoop.create("Device", this, deviceState)
            .bindToLifecycle(this)

    private var clamp: ClampMode = ClampMode.NEVER

    private val locationSource: ValueSource<Location> = ValueSources.of(LocationIdHolder.locationId())

    init {
        // Every location change is forwarded whatever the clamp mode; DeviceState decides how to
        // use it.
        ExpressionObserver(locationSource) { ex ->
            val location = ex.value()
            deviceState.updateFromLocation(location, clamp)
        }.bindLifecycle(this)
    }

    /**
     * Nothing is reapplied here; the new mode applies from the next update.
     */
    protected fun setClampMode(clamp: ClampMode) {
        this.clamp = clamp
    }

    abstract override fun onOrientation(info: DeviceInfo)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        orientationManager = OrientationManager(this) {
            deviceState.updateFromManager(state, clamp)
        }.bindToLifecycle(this)
    }

}
