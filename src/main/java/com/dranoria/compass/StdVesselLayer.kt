package com.dranoria.compass

import android.graphics.Canvas
import android.view.View
import com.dranoria.GpsResources

/**
 * The standard vessel foreground layer.
 */
internal class StdVesselLayer(view: View) :
    CompassLayer(view, GpsResources.Drawable2.compass_std_vessel) {
    /**
     * Draws the given layer on the provided canvas.
     * There is no rotation applied to this layer.
     * @param canvas Canvas to draw on
     */
    override fun draw(canvas: Canvas) {
        // This layer never calls rotate, so the vessel image is drawn upright in every frame.
        prepare()
        drawBitmap(canvas)
    }
}
