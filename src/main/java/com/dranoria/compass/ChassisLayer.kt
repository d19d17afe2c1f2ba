/*
 * Draws the chassis bitmap each frame using the transform captured when it was loaded.
 */
package com.dranoria.compass

import android.graphics.Canvas
import android.view.View
import com.dranoria.GpsResources

class ChassisLayer(view: View) : CompassLayer(view, GpsResources.Drawable2.compass_chassis) {
    override fun draw(canvas: Canvas) {
        prepare()
        drawBitmap(canvas)
    }
}
