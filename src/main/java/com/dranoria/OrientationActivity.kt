/*
 * Base screen that copies each reading from OrientationSensor into an OrientationSource and runs a
 * game loop over that source, so subclasses receive orientations frame by frame through onFrame.
 */
package com.dranoria

import android.os.Bundle
import com.dranoria.lifecycle.GameLoop
import com.dranoria.lifecycle.OrientationSource
import com.dranoria.lifecycle.bindToLifecycle
import com.lanlenex.util.Orientation
import com.lanlenex.view.OrientationSensor
import com.lanlenex.view.bindToLifecycle

abstract class OrientationActivity : BaseActivity(), GameLoop.FrameCallback<Orientation> {

    private lateinit var orientationManager: OrientationSensor

    private val orientationHolder = OrientationSource()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orientationManager = OrientationSensor(this) {
            orientationHolder.setValue(it.orientation)
        }.bindToLifecycle(this)
        // Created in onCreate rather than as a field, so the loop is bound to the lifecycle only
        // once onCreate runs.
        val gameLoop = GameLoop.create("Orientation", this, orientationHolder)
        gameLoop.bindToLifecycle(this)
    }

}
