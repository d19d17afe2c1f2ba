package com.dranoria.gmap

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup

class OverlayView : ViewGroup {

    /**
     * Drawing must be enabled explicitly, because a ViewGroup skips onDraw by default.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setWillNotDraw(false)
    }

    private var layers: LayerRegistry? = null
    private var mapState: MapViewModel? = null

    /**
     * Null layers are rejected, so once this is called, onDraw has layers to draw.
     */
    fun setLayers(layers: LayerRegistry?, mapState: MapViewModel) {
        if (layers == null) {
            throw IllegalArgumentException("features")
        }
        this.layers = layers
        this.mapState = mapState
    }

    override fun onDraw(canvas: Canvas) {
        layers?.drawLayers(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {}

    /**
     * Down and move events force a redraw and turn auto pan off. Returning false never steals
     * the gesture from children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                invalidate()
                mapState?.isAutoPan = false
            }
        }
        return false
    }

}
