/*
 * View with a single background layer loaded from the required src attribute and drawn on every
 * onDraw.
 */
package com.dranoria.compass

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.dranoria.GpsResources

class FrameView(context: Context, attrs: AttributeSet?, defStyle: Int) : LayerView(context, attrs, defStyle) {
    var background: BitmapLayer

    init {
        val ta = context.theme.obtainStyledAttributes(attrs, GpsResources.Styleable.FrameView, 0, 0)
        val resId = ta.getResourceId(GpsResources.Styleable.FrameView_android_src, -1)
        // A missing src, read back as -1, throws with the XML position so the bad layout can be
        // found.
        if (resId == -1) {
            throw IllegalArgumentException("FrameView must have src at " + ta.positionDescription)
        }
        ta.recycle()

        background = ResourceLayer(this, resId)
        addLayer(background)
    }

    override fun onDraw(canvas: Canvas) {
        background.draw(canvas)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)
}
