/*
 * Compass layer for any resource id, prepared and drawn each frame without extra rotation.
 */
package com.dranoria.compass

import android.graphics.Canvas
import android.view.View

class ResourceLayer(view: View, resId: Int) : CompassLayer(view, resId) {
    override fun draw(canvas: Canvas) {
        prepare()
        drawBitmap(canvas)
    }
}
