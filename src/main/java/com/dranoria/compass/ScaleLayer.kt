package com.dranoria.compass

import android.graphics.Canvas
import android.view.View
import com.dranoria.GpsResources

/**
 * The scale foreground layer.
 */
internal class ScaleLayer(view: View) :
    CompassLayer(view, GpsResources.Drawable2.compass_scale) {
    /**
     * Draws the layer on the provided canvas.
     * 
     * @param canvas Canvas to draw on
     * @param rotation Rotation in degrees
     */
    fun draw(canvas: Canvas, rotation: Float) {
        // Unlike the sibling layers, this takes a non-null Canvas, so callers must rule out null
        // themselves.
        prepare()
        rotate(rotation)
        drawBitmap(canvas)
    }
}
