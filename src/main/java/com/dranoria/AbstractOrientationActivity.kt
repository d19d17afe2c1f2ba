/*
 * Copies each orientation-manager state into an OrientationState. A game loop, created in onCreate
 * and bound to the lifecycle, delivers those values to subclasses through onOrientation.
 */
package com.dranoria

import android.os.Bundle
import com.dranoria.py.GameLoop
import com.dranoria.py.OrientationState
import com.dranoria.py.bindToLifecycle
import com.lanlenex.util.Orientation
import com.lanlenex.view.OrientationManager
import com.lanlenex.view.bindToLifecycle

abstract class AbstractOrientationActivity : BaseActivity(), GameLoop.Listener<Orientation> {

    private lateinit var orientationManager: OrientationManager

    private val orientationState = OrientationState()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        orientationManager = OrientationManager(this) {
            orientationState.value = state
        }.bindToLifecycle(this)
        // Created after the manager, so both are bound to the lifecycle in this order.
        GameLoop.create("Orientation", this, orientationState).bindToLifecycle(this)
    }

}
