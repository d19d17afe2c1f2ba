package com.dranoria.compass

import android.graphics.Canvas
import android.view.View
import com.dranoria.GpsResources

/**
 * The mils scale foreground layer.
 */
internal class MilsScaleLayer(view: View) :
    CompassLayer(view, GpsResources.Drawable2.compass_mils_scale) {
    /**
     * Draws the layer on the provided canvas.
     * 
     * @param canvas Canvas to draw on
     * @param rotation Rotation in degrees
     */
    fun draw(canvas: Canvas?, rotation: Float) {
        prepare()
        rotate(rotation)
        // A null canvas throws NullPointerException here, after prepare and rotate have already
        // run.
        drawBitmap(canvas!!)
    }
}
