package com.dranoria.compass

import android.view.View

/**
 * A layer that contains a compass.
 */
abstract class CompassLayer(
    view: View,
    resId: Int = 0
) : BitmapLayer(view, resId) {
    /**
     * Fits the layer to the view.
     */
    override fun onBitmapLoaded() {
        // This runs for every loaded bitmap, so each subclass image is fitted to the view.
        fitToView()
    }
}
