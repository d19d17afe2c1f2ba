/*
 * Draws the bug bitmap, positioned each frame by orientToAzimuth, which replaces the whole matrix,
 * so no fit-to-view is needed.
 */
package com.dranoria.compass

import android.graphics.Canvas
import android.view.View
import com.dranoria.GpsResources

internal class BugLayer(view: View?) : BitmapLayer(view!!, GpsResources.Drawable2.compass_bug) {

    // No fit-to-view; the bitmap is placed by orientToAzimuth.
    override fun onBitmapLoaded() {}

    fun drawRotated(canvas: Canvas?, angle: Float) {
        prepare()
        orientToAzimuth(angle)

        drawBitmap(canvas!!)
    }
}
